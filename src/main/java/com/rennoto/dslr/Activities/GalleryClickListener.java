/*
 * Starts the gallery pick that leads to cropping, after recording in AppData that the image does
 * not come from the camera.
 */
package com.rennoto.dslr.Activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.rennoto.dslr.AppData;

class GalleryClickListener implements View.OnClickListener {
    final MainActivity activity;

    GalleryClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        AppData.fromCamera = false;
        // Before API 23 storage access is granted at install, so the pick starts at once. From API
        // 23 on, a missing read permission is requested with code 5, and MainActivity's code 5
        // handler starts the pick after a grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                activity.pickImageForCrop();
            } else if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        } else {
            activity.pickImageForCrop();
        }
    }
}
