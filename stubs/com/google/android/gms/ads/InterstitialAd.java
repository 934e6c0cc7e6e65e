// Stand-in for the ad SDK (not served here): every load fills, reported later on the main thread;
// show() takes the loaded ad and logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mAdListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Logging stands in for the full-screen ad the SDK would open.
     */
    public void show() {
        mLoaded = false;
        mAdListener.onAdOpened();
        Log.i("InterstitialAd", "Interstitial " + mAdUnitId + " shown over " + mContext.getClass().getSimpleName());
    }
}
