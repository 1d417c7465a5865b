/*
 * Keeps the color-splash interstitial ready by asking the activity to load a new ad after each
 * close. The next Next tap can then show one. Load and open events are ignored.
 */
package com.rennoto.dslr.Activities;

import com.google.android.gms.ads.AdListener;

class ColorSplashAdListener extends AdListener {

    final ColorSplashActivity activity;

    ColorSplashAdListener(ColorSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // do nothing.
    }

    @Override
    public void onAdClosed() {
        activity.loadInterstitialAd();
    }

    @Override
    public void onAdOpened() {
        // do nothing.
    }
}
