/* Stand-in for the Facebook Audience Network SDK: a native ad whose parts the app lays out itself.
 * It loads at once with plain texts and colours, and reports through the app's AdListener. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rennoto.dslr.Splash.AdListener;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void b() {
        listener.a(this);
    }

    /** The icon, as the colour the stand-in shows. */
    public int d() {
        return 0xFF43A047;
    }

    /** Title. */
    public String f() {
        return "Test ad (" + placementId + ")";
    }

    /** Body. */
    public String g() {
        return "A stand-in ad: no ad network is reached.";
    }

    /** Call to action. */
    public String h() {
        return "Learn more";
    }

    /** Social context. */
    public String i() {
        return "Sponsored";
    }

    public static void downloadAndDisplayImage(int icon, ImageView view) {
        view.setImageDrawable(new ColorDrawable(icon));
    }

    public void registerViewForInteraction(View container, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.b(NativeAd.this);
                }
            });
        }
        listener.c(this);
    }
}
