/*
 * Applies the tolerance bar only when the user lets go of it. The 0–100 progress becomes
 * ColorSplashActivity.tolerance, and the gray image is rebuilt with the current selected color.
 */
package com.rennoto.dslr.Activities;

import android.widget.SeekBar;

class ToleranceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ColorSplashActivity activity;

    ToleranceSeekBarListener(ColorSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress 0 keeps only exact color matches, while 100 lets each channel differ by up to
        // 100.
        activity.tolerance = activity.toleranceBar.getProgress();
        activity.grayImageView.setImageBitmap(activity.applyColorSplash(activity.originalBitmap, activity.grayBitmap, activity.selectedColor));
    }
}
