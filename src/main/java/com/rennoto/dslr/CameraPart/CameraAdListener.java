/*
 * Restarts interstitial loading in CameraActivity whenever an interstitial is dismissed, so that
 * one is ready for the next showing.
 */
package com.rennoto.dslr.CameraPart;

import com.google.android.gms.ads.AdListener;

class CameraAdListener extends AdListener {

    final CameraActivity activity;

    CameraAdListener(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the next interstitial once one is closed.
     */
    @Override
    public void onAdClosed() {
        activity.loadInterstitialAd();
    }
}
