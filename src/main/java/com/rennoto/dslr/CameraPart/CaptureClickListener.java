/*
 * Handles the shutter. It takes the picture from source(), runs it through CameraView.applyEffect
 * at its own size and writes it as a JPEG at quality 95 into the activity's save folder. It then
 * stores the path in AppData, opens ShareActivity with request code 111 and shows an interstitial.
 */
package com.rennoto.dslr.CameraPart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;
import android.widget.Toast;

import com.rennoto.dslr.Activities.ShareActivity;
import com.rennoto.dslr.AppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo: the live frame through the effect is written as a JPEG into the save target, with the
 * shutter sound and a flash, and the share screen opens on it.
 */
class CaptureClickListener implements View.OnClickListener {
    final CameraActivity activity;
    final MediaActionSound shutterSound;
    final View flashView;

    CaptureClickListener(CameraActivity activity, MediaActionSound shutterSound, View flashView) {
        this.activity = activity;
        this.shutterSound = shutterSound;
        this.flashView = flashView;
    }

    /** The picture to save. */
    Bitmap source() {
        // Subclasses override this; a null result means there is nothing to save, and the click is
        // ignored.
        return activity.cameraView.previewFrame;
    }

    @Override
    public void onClick(View view) {
        Bitmap source = source();
        if (source == null) {
            return;
        }
        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        flashView.setVisibility(View.VISIBLE);
        flashView.setAlpha(1f);
        // After the fade the flash view stays visible at alpha 0.
        flashView.animate().alpha(0f).setDuration(300);
        // The folder may not exist yet, and without it the output stream cannot be opened.
        activity.saveDir.mkdirs();
        // With a saved name, saving again overwrites the same file; without one, the time in
        // milliseconds keeps the names apart.
        String name = activity.savedName != null ? activity.savedName + "_tiltshift" : "TiltShift_" + System.currentTimeMillis();
        File file = new File(activity.saveDir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            activity.cameraView.applyEffect(source).compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // ShareActivity reads this path, so it must be set before the screen starts.
        AppData.sharedImagePath = file.getPath();
        activity.startActivityForResult(new Intent(activity, ShareActivity.class), 111);
        activity.showInterstitialAd();
    }
}
