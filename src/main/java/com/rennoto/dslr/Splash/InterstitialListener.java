/*
 * Receives events for the splash interstitial ad. Every callback has an empty body, so loading,
 * errors, clicks, impressions and dismissal trigger nothing here; showInterstitialAd checks
 * isAdLoaded itself before showing the ad.
 */
package com.rennoto.dslr.Splash;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialListener implements InterstitialAdListener {
    final SplashActivity activity;

    InterstitialListener(SplashActivity activity) {this.activity=activity;}

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
