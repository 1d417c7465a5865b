/*
 * Shows the untouched source image over the splash result while the compare button is held, and
 * hides it on release.
 */
package com.rennoto.dslr.Activities;

import android.view.MotionEvent;
import android.view.View;

class CompareTouchListener implements View.OnTouchListener {

    final ColorSplashActivity activity;

    CompareTouchListener(ColorSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        boolean status = false;

        int action = event.getAction();
        // Returning true for the down event keeps later events of the gesture, including the
        // release, coming to this listener. Other actions return false.
        switch (action){
            case MotionEvent.ACTION_DOWN:
                activity.compareImageView.setVisibility(View.VISIBLE);
                status = true;
                break;
            case MotionEvent.ACTION_UP:
                activity.compareImageView.setVisibility(View.GONE);
                status = true;
                break;
        }

        return status;
    }

}
