package com.rennoto.dslr.Splash;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * What a NativeAd reports.
 */
public interface AdListener {
    /** Loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** Clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);
}
