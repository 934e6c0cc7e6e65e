/*
 * Builds an interstitial ad with the unit id from string resources and shows it as soon as it
 * loads. The constructor sets the unit id and listener; loadInterstitialAd then sends the request.
 * When the ad arrives, onAdLoaded calls showInterstitial, so each successful load is displayed
 * straight away without a separate show call from the activity.
 */
package com.ixtevia.gunsfire.adds;

import android.content.Context;

import com.ixtevia.gunsfire.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Class to manage the intertial ad
 */
public class IntertialAddManager {
    Context mContext;
    private InterstitialAd mInterstitial;

    public IntertialAddManager(Context context) {
        this.mContext = context;
        mInterstitial = new InterstitialAd(context);
        // The unit id and listener are set here, ahead of any loadAd call, so the request and its
        // result go to the right unit and listener.
        mInterstitial.setAdUnitId(context.getResources().getString(R.string.intertial_ad_unit_id));
        mInterstitial.setAdListener(intertialAddListener);

    }

    AdListener intertialAddListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            showInterstitial();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed load only reaches the base listener; no retry is made, so no interstitial
            // appears for that manager.
            super.onAdFailedToLoad(errorCode);
        }
    };

    public void loadInterstitialAd() {

        // Load ads into Interstitial Ads
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void showInterstitial() {
        // Shows the ad only when it reports itself loaded, skipping the call otherwise.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }
}
