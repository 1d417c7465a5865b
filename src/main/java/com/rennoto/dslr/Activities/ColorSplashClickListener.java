/*
 * Opens the color splash image picker from a click, but first makes sure the app may read external
 * storage; when that permission is missing it asks for it and leaves the rest to the activity's
 * permission result.
 */
package com.rennoto.dslr.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

class ColorSplashClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ColorSplashClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Runtime permission checks exist only from API 23; older versions grant storage at
        // install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // When the permission is already granted, no dialog appears and the picker opens
                // at once.
                this.activity.pickImageForColorSplash();
            } else if (this.activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back to the activity's permission callback under request code
                // 6.
                this.activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
            }
        } else {
            this.activity.pickImageForColorSplash();
        }
    }
}
