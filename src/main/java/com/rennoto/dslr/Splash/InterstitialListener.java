package com.rennoto.dslr.Splash;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Every callback is empty: load errors, clicks and dismissals are all ignored.
 */
class InterstitialListener implements InterstitialAdListener {
    final SplashActivity activity;

    InterstitialListener(SplashActivity activity) {this.activity=activity;}

    @Override
    public void a(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void b(Ad ad) {

    }

    @Override
    public void c(Ad ad) {

    }

    @Override
    public void d(Ad ad) {

    }

    @Override
    public void e(Ad ad) {

    }
}
