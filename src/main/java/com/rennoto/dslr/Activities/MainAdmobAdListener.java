/*
 * Keeps the home screen's AdMob interstitial ready by triggering a fresh load through MainActivity
 * after each close, so a later showAdmobAd can find a loaded ad. Load and open events are ignored.
 */
package com.rennoto.dslr.Activities;

import com.google.android.gms.ads.AdListener;

class MainAdmobAdListener extends AdListener {

    final MainActivity activity;

    MainAdmobAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // do nothing.
    }

    @Override
    public void onAdClosed() {
        activity.loadAdmobAd();
    }

    @Override
    public void onAdOpened() {
        // do nothing.
    }
}
