/*
 * Turns vertical drags on the camera view into changes of CameraActivity's position bar.
 */
package com.rennoto.dslr.CameraPart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A vertical scroll moves the band with the finger, through the position bar: the bar's whole range
 * spans the view's height.
 */
class FocusScrollListener extends GestureDetector.SimpleOnGestureListener {
    final CameraActivity activity;

    FocusScrollListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
        SeekBar bar = activity.positionBar;
        // distanceY is the previous y minus the current y, so a drag downwards is negative and
        // raises the progress: with max 100 and a 1000-pixel view, 50 pixels down adds 5. The
        // SeekBar clamps the result to its range.
        bar.setProgress(bar.getProgress() - Math.round(distanceY * bar.getMax() / activity.cameraView.getHeight()));
        return true;
    }
}
