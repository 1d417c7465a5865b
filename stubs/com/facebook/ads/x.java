/* Stand-in for the Facebook Audience Network SDK: the full-screen ad under its obfuscated name. It
 * loads at once, has nothing to show, and reports each step through the listener the code gives. */
package com.facebook.ads;

import android.content.Context;

public class x implements a_2 {
    private z listener;
    private boolean loaded;

    public x(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(z listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void a() {
        loaded = true;
        listener.a(this);
    }

    /** Whether an ad is loaded and not shown yet. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad; the stand-in closes it at once. */
    public void c() {
        loaded = false;
        listener.d(this);
        listener.c(this);
        listener.e(this);
    }
}
