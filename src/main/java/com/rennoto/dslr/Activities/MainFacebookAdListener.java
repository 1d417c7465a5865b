package com.rennoto.dslr.Activities;

import com.facebook.ads.a_2;
import com.facebook.ads.h;
import com.facebook.ads.z;

/**
 * Every callback is empty, so nothing here reacts to this ad's events. Showing is left to
 * MainActivity.showFacebookAd.
 */
class MainFacebookAdListener implements z {

    final MainActivity activity;

    MainFacebookAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 ad) {
        // do nothing.
    }

    @Override
    public void a(a_2 ad, h adError) {
        // do nothing.
    }

    @Override
    public void b(a_2 ad) {
        // do nothing.
    }

    @Override
    public void c(a_2 ad) {
        // do nothing.
    }

    @Override
    public void d(a_2 ad) {
        // do nothing.
    }

    @Override
    public void e(a_2 ad) {
        // do nothing.
    }
}
