/*
 * Lets the user pick the splash color by dragging on the original image. A preview frame follows
 * the finger and shows the color under it. On release, the gray image is rebuilt with that color
 * kept. It reads and writes ColorSplashActivity's package-visible fields selectedColor,
 * colorPickLayout, touchedColorView and grayImageView.
 */
package com.rennoto.dslr.Activities;

import android.view.MotionEvent;
import android.view.View;

class ColorPickTouchListener implements View.OnTouchListener {

    final ColorSplashActivity activity;

    ColorPickTouchListener(ColorSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        boolean status = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        int action = event.getAction();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                try {
                    activity.colorPickLayout.setVisibility(View.VISIBLE);
                    // The frame sits 60 px left of and 120 px above the finger, so a touch at
                    // (300, 500) places it at (240, 380).
                    activity.colorPickLayout.setX(x - 60);
                    activity.colorPickLayout.setY(y - 120);

                    // Touch coordinates are used directly as bitmap coordinates. A point outside
                    // the bitmap makes getPixel throw, and the empty catch keeps the previous
                    // color.
                    activity.selectedColor = ColorSplashActivity.getPixelColor(activity.originalBitmap, x, y);
                    activity.touchedColorView.setColorFilter(activity.selectedColor);
                } catch (Exception e) {

                }
                status = true;
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    activity.selectedColor = ColorSplashActivity.getPixelColor(activity.originalBitmap, x, y);
                    activity.touchedColorView.setColorFilter(activity.selectedColor);

                    activity.colorPickLayout.setX(x - 60);
                    activity.colorPickLayout.setY(y - 120);
                } catch (Exception e) {

                }
                status = true;
                break;
            case MotionEvent.ACTION_UP:
                try {
                    activity.selectedColor = ColorSplashActivity.getPixelColor(activity.originalBitmap, x, y);
                    activity.touchedColorView.setColorFilter(activity.selectedColor);
                    activity.colorPickLayout.setVisibility(View.GONE);

                    // The splash is computed only on release, because each run walks every pixel.
                    // It starts each time from the unchanged grayBitmap field, so earlier picks do
                    // not add up.
                    activity.grayImageView.setImageBitmap(activity.applyColorSplash(activity.originalBitmap, activity.grayBitmap, activity.selectedColor));
                } catch (Exception e) {

                }
                status = true;
                break;
        }
        return status;
    }
}
