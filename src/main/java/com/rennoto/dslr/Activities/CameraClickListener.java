/*
 * Opens the camera screen with request code 111, after recording in AppData that the image comes
 * from the camera. On API 23 and later it opens only when camera and write-storage permissions are
 * already held.
 */
package com.rennoto.dslr.Activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.rennoto.dslr.CameraPart.CameraActivity;
import com.rennoto.dslr.AppData;

class CameraClickListener implements View.OnClickListener {

    final MainActivity activity;

    CameraClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppData.fromCamera = true;
        //Check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A false result means the permissions were just requested with code 4. The camera
            // then opens from MainActivity's code 4 handler, not from here.
            if (activity.checkAndRequestPermissions()) {
                activity.startActivityForResult(
                        new Intent(activity, CameraActivity.class), 111
                );
            }
        } else {
            activity.startActivityForResult(
                    new Intent(activity, CameraActivity.class), 111
            );
            activity.showFacebookAd();
        }
    }
}
