package com.rennoto.dslr.Activities;

import com.google.android.gms.ads.a_2;

class ColorSplashAdListener extends a_2 {

    final ColorSplashActivity activity;

    ColorSplashAdListener(ColorSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // do nothing.
    }

    /**
     * Calls loadInterstitialAd again, so a new request is made each time this callback runs.
     */
    @Override
    public void b() {
        activity.loadInterstitialAd();
    }

    @Override
    public void c() {
        // do nothing.
    }
}
