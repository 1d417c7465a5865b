/*
 * Saves the opened still image instead of the live frame, reusing the capture listener's sound,
 * flash, file and share steps.
 */
package com.rennoto.dslr.CameraPart;

import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.view.View;

/**
 * Save: as CaptureClickListener, for the opened still image at its full size.
 */
class PreviewClickListener extends CaptureClickListener {

    PreviewClickListener(CameraActivity activity, MediaActionSound shutterSound, View flashView) {
        super(activity, shutterSound, flashView);
    }

    @Override
    Bitmap source() {
        // This is the full-size bitmap, not the shrunk copy on screen. It is null when no still
        // image is open, so a click then does nothing.
        return activity.cameraView.originalBitmap;
    }
}
