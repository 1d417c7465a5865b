/*
 * Sits in front of a seek bar: every event goes to the double-tap detector, and while the shared
 * flag is up the event is consumed instead of reaching the bar.
 */
package com.rennoto.dslr.CameraPart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes a bar's touches to its double-tap detector. After a double tap has reset the bar, the
 * rest of that gesture is kept from the bar, so it does not move the thumb again.
 */
class TouchGuardListener implements View.OnTouchListener {
    final CameraActivity activity;
    final boolean[] blockSeekOnce;
    final GestureDetector detector;

    TouchGuardListener(CameraActivity activity, boolean[] blockSeekOnce, GestureDetector detector) {
        this.activity = activity;
        this.blockSeekOnce = blockSeekOnce;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event, blocked or not, so its gesture state stays complete.
        detector.onTouchEvent(event);
        if (blockSeekOnce[0]) {
            // Only the end of the gesture lowers the flag, so the next touch reaches the bar
            // again.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                blockSeekOnce[0] = false;
            }
            // Returning true keeps this event from the bar.
            return true;
        }
        return false;
    }
}
