/* Stand-in for the Facebook Audience Network SDK: the native ad's cover image, a plain colour here. */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        // Ignores the ad, unlike the SDK's media display.
        setBackgroundColor(0xFF81C784);
    }
}
