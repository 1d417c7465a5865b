/*
 * Resets its bar to the given default on a double tap, and raises the shared one-element flag so
 * that TouchGuardListener swallows the rest of that touch.
 */
package com.rennoto.dslr.CameraPart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A double tap on a bar puts it back to the default it was given.
 */
class DoubleTapSeekListener extends GestureDetector.SimpleOnGestureListener {
    final CameraActivity activity;
    final SeekBar seekBar;
    final int defaultProgress;
    final boolean[] blockSeekOnce;

    DoubleTapSeekListener(CameraActivity activity, SeekBar seekBar, int defaultProgress, boolean[] blockSeekOnce) {
        this.activity = activity;
        this.seekBar = seekBar;
        this.defaultProgress = defaultProgress;
        this.blockSeekOnce = blockSeekOnce;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // setProgress fires the bar's change listener, just as a drag would.
        seekBar.setProgress(defaultProgress);
        blockSeekOnce[0] = true;
        activity.log("Bar reset to " + defaultProgress);
        // Returning true marks the double tap as handled.
        return true;
    }
}
