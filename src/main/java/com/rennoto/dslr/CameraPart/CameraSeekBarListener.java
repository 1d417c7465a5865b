/*
 * Connects the camera screen's seek bars to CameraActivity, so that every progress change
 * recomputes the effect values and nothing happens on touch start or stop.
 */
package com.rennoto.dslr.CameraPart;

import android.widget.SeekBar;

/**
 * Any change of a bar, by the user or by code, feeds the effect values.
 */
class CameraSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraActivity activity;

    CameraSeekBarListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setProgress calls from the gesture listeners update the effect
        // just as a drag does.
        activity.updateEffects();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
