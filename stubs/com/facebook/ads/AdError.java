/* Stand-in for the Facebook Audience Network SDK: a load error. */
package com.facebook.ads;

/**
 * Only a message here; the SDK's AdError also has an error code.
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
