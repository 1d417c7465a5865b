/* Stand-in for the Facebook Audience Network SDK: the error type that x reports through z. */
package com.facebook.ads;

public class h extends AdError {

    public h(String message) {
        super(message);
    }
}
