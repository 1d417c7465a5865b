/* Stand-in for the Facebook Audience Network SDK: what an x reports. */
package com.facebook.ads;

public interface z {
    /** Loaded. */
    void a(a_2 ad);

    void a(a_2 ad, h adError);

    /** Clicked. */
    void b(a_2 ad);

    /** Impression logged. */
    void c(a_2 ad);

    /** Displayed. */
    void d(a_2 ad);

    /** Dismissed. */
    void e(a_2 ad);
}
