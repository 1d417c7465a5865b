/*
 * Builds the splash native ad once it has loaded. It inflates the ad layout into the activity's
 * container, fills it from the activity's NativeAd, adds the AdChoices icon and registers the
 * views that accept clicks. All views and the ad are read from and stored into SplashActivity's
 * package-private fields, and the error, click and impression callbacks do nothing.
 */
package com.rennoto.dslr.Splash;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.rennoto.dslr.R;

import java.util.ArrayList;
import java.util.List;

class NativeAdListener implements AdListener {
    final SplashActivity activity;

    NativeAdListener(SplashActivity activity) {this.activity=activity;}

    @Override
    public void onAdLoaded(Ad ad) {
        activity.nativeAdContainer = activity.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Add the Ad view into the ad container.
        activity.nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(activity.nativeAdView);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = activity.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = activity.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.nativeAdView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = activity.nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(activity.nativeAd.getAdTitle());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        nativeAdBody.setText(activity.nativeAd.getAdBody());
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());

        // Downloading and setting the ad icon.
        NativeAd.downloadAndDisplayImage(activity.nativeAd.getAdIcon(), nativeAdIcon);

        // Download and setting the cover image.
        nativeAdMedia.setNativeAd(activity.nativeAd);


        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, activity.nativeAd, true);
        adChoicesContainer.addView(adChoicesView);

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole container is registered with the ad, but only the title and the call-to-action
        // button trigger its click action.
        activity.nativeAd.registerViewForInteraction(activity.nativeAdContainer, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
