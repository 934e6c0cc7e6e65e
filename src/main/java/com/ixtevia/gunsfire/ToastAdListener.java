/*
 * An ad listener that keeps the context it is given but does nothing on any ad event, since every
 * callback is empty. Attaching it to an ad leaves that ad's behaviour unchanged.
 */
package com.ixtevia.gunsfire;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        super();
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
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


}
