/* Stand-in for the Facebook Audience Network SDK: what an InterstitialAd reports. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
