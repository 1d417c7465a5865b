/* Stand-in for the Google Mobile Ads SDK: an interstitial ad. It loads at once, has nothing to
 * show, and reports each step through the listener the code gives. */
package com.google.android.gms.ads;

import android.content.Context;

public class k {
    private String adUnitId;
    private a_2 listener;
    private boolean loaded;

    public k(Context context) {
    }

    /** Sets the ad unit. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad for the request. */
    public void a(f request) {
        loaded = adUnitId != null;
        if (loaded) {
            listener.a();
        }
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; the stand-in closes it at once. */
    public void b() {
        loaded = false;
        listener.c();
        listener.b();
    }
}
