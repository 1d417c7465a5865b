/* Stand-in for the Google Mobile Ads SDK, which this build does not have: an ad listener. */
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Loaded. */
    public void a() {
    }

    /** Closed. */
    public void b() {
    }

    /** Opened. */
    public void c() {
    }
}
