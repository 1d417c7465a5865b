/*
 * Sends every touch on the camera view to three consumers in a fixed order: overlay handling, then
 * pinch, then scroll.
 */
package com.rennoto.dslr.CameraPart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touches on the camera view show the band, and go to the pinch detector, then, while no pinch is
 * going on, to the scroll detector.
 */
class TouchRouter implements View.OnTouchListener {
    final CameraActivity activity;
    final ScaleGestureDetector scaleDetector;
    final GestureDetector gestureDetector;

    TouchRouter(CameraActivity activity, ScaleGestureDetector scaleDetector, GestureDetector gestureDetector) {
        this.activity = activity;
        this.scaleDetector = scaleDetector;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.handleOverlayTouch(event);
        // The scale detector gets every event, so it can follow two-finger gestures from their
        // start.
        scaleDetector.onTouchEvent(event);
        // During a pinch the finger motion would otherwise also scroll the band.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the gesture, so the rest of its events keep arriving here.
        return true;
    }
}
