/*
 * Receives the home screen's Facebook interstitial events and ignores all of them. A load error is
 * not retried and a dismissed ad is not reloaded, so showFacebookAd just skips showing whenever no
 * ad is loaded.
 */
package com.rennoto.dslr.Activities;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class MainFacebookAdListener implements InterstitialAdListener {

    final MainActivity activity;

    MainFacebookAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // do nothing.
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // do nothing.
    }

    @Override
    public void onAdClicked(Ad ad) {
        // do nothing.
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // do nothing.
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // do nothing.
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // do nothing.
    }
}
