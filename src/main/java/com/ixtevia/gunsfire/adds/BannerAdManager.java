/*
 * Requests a banner ad into a given AdView and makes the view visible once an ad arrives. Failures
 * and other events are ignored, so on failure the view keeps the visibility the layout gave it.
 */
package com.ixtevia.gunsfire.adds;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads the banner ad and shows its view once an ad has loaded
 */
public class BannerAdManager {
    Context mContext;
    private AdView mAdView;

    public BannerAdManager(Context context) {
        this.mContext = context;
    }

    /**
     * Reads mAdView when an ad loads, so it acts on whichever view the latest loadBannerAd call
     * stored.
     */
    AdListener bannerAddListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            mAdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLeftApplication() {
        }
    };

    public void loadBannerAd(AdView adView) {
        // The view is stored before the listener is attached and the request sent, because
        // onAdLoaded relies on mAdView being set.
        mAdView = adView;
        mAdView.setAdListener(bannerAddListener);
        mAdView.loadAd(new AdRequest.Builder().build());
    }
}
