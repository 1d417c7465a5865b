/* Stand-in for the Facebook Audience Network SDK: the ad type that x reports through z. */
package com.facebook.ads;

public interface a_2 {
}
