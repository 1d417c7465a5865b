/* Stand-in for the Facebook Audience Network SDK: what an InterstitialAd reports. */
package com.facebook.ads;

public interface InterstitialAdListener {
    /** Loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** Clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);

    /** Displayed. */
    void d(Ad ad);

    /** Dismissed. */
    void e(Ad ad);
}
