/* Stand-in for the Facebook Audience Network SDK: a native ad whose parts the app lays out itself.
 * It loads at once with plain texts and colours, and reports through the AdListener the code gives. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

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

    public void loadAd() {
        // Succeeds at once, synchronously; the SDK loads over the network and can report an error.
        listener.onAdLoaded(this);
    }

    /** The icon, as the colour the stand-in shows. */
    public int getAdIcon() {
        return 0xFF43A047;
    }

    public String getAdTitle() {
        return "Test ad (" + placementId + ")";
    }

    public String getAdBody() {
        return "A stand-in ad: no ad network is reached.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public String getAdSocialContext() {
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
                    listener.onAdClicked(NativeAd.this);
                }
            });
        }
        // Impression logged at once; the SDK waits for the ad to show.
        listener.onLoggingImpression(this);
    }
}
