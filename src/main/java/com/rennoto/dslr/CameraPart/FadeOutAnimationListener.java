/*
 * Runs when the overlay's fade-out animation ends and finishes hiding the band.
 */
package com.rennoto.dslr.CameraPart;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the overlay once its fade-out ends; without it the view would return to its own alpha.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {
    final CameraActivity activity;

    FadeOutAnimationListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE keeps the overlay's layout space.
        activity.overlayView.setVisibility(View.INVISIBLE);
        // This flag is cleared together with the hiding, because the band is no longer being
        // moved.
        activity.cameraView.finishEachPass = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
