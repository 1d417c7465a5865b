/* Stand-in for the Google Mobile Ads SDK: an interstitial ad. It loads at once, has nothing to
 * show, and reports each step through the listener the code gives. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request, when an ad unit is set. */
    public void loadAd(AdRequest request) {
        // Instant load; the SDK loads asynchronously.
        loaded = adUnitId != null;
        if (loaded) {
            listener.onAdLoaded();
        }
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; the stand-in closes it at once. */
    public void show() {
        loaded = false;
        listener.onAdOpened();
        // Closes at once; the SDK waits for the user.
        listener.onAdClosed();
    }
}
