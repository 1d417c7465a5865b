/* Stand-in for the Facebook Audience Network SDK, which this build does not have: an ad. */
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares loadAd and destroy.
 */
public interface Ad {
}
