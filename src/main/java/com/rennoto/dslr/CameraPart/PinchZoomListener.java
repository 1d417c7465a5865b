/*
 * Multiplies the range bar's progress by the factor of each pinch step.
 */
package com.rennoto.dslr.CameraPart;

import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

/**
 * Pinching widens or narrows the sharp band through the range bar.
 */
class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final CameraActivity activity;

    PinchZoomListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        SeekBar bar = activity.rangeBar;
        // max(1, ...) lets a bar at 0 still grow: factor 1.5 gives 2. Small steps on small values
        // round back, so 3 times 1.1 stays 3.
        bar.setProgress(Math.round(Math.max(1, bar.getProgress()) * detector.getScaleFactor()));
        return true;
    }
}
