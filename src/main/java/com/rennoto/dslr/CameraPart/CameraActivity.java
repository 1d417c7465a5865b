/*
 * Runs a camera screen where a CameraView shows either the live camera or a picked still image,
 * with an OverlayView that flashes while the preview is touched. Four seek bars feed focus
 * position, blur, focus width and ramp into the view through updateEffects, which also switches
 * the buttons between live mode and image mode. Picking uses request code 7: an image is decoded
 * into the view and, when its file sits in a writable folder, saveDir and savedName point beside
 * it. The camera closes in onPause and before picking, and reopens in onResume only while no image
 * is loaded.
 */
package com.rennoto.dslr.CameraPart;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennoto.dslr.R;
import com.rennoto.dslr.AppData;
import com.rennoto.dslr.GalleryItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so its value outlives this activity instance; only camera_Switch toggles it,
     * applying a 180-degree turn on the false-to-true change and none on the way back.
     */
    public static boolean flipped = false;
    /**
     * The overlay's running fade-out, or null; handleOverlayTouch cancels and clears it before
     * starting another, so at most one fade is active.
     */
    AlphaAnimation fadeAnimation;
    private MediaActionSound shutterSound;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    private FrameLayout cameraContainer;
    private LinearLayout seekContainer;
    private LinearLayout seekPanels;
    private LinearLayout seekTitle;
    private ImageView closeButton;
    private ImageView rotateButton;
    private ImageView cameraRotateButton;
    private ImageView cameraSwitchButton;
    private ImageView galleryButton;
    private ImageView settingButton;

    CameraView cameraView;
    OverlayView overlayView;
    /**
     * In updateEffects, positionBar feeds focusPosition, blurBar blurAmount, rangeBar focusWidth
     * and saturationBar rampAmount.
     */
    SeekBar positionBar, blurBar, rangeBar, saturationBar;
    TextView positionTab, rangeTab, saturationTab, blurTab;
    /**
     * Default save folder; saveDir falls back to it on close and on each new pick, and moves to a
     * picked file's own folder only when that folder is writable.
     */
    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    File saveDir = this.dcimDir;
    /**
     * Base name of the picked file without its extension; null whenever no usable source file was
     * found.
     */
    String savedName = null;
    /**
     * When true, the open button asks for video and a successful result goes to
     * cameraView.openVideo instead of the bitmap decoder.
     */
    boolean pickingVideo = false;
    final String logTag = "TiltShiftCam";

    /**
     * Stores a 350x350 copy in AppData.thumbnailBitmap whatever the input's aspect ratio, so
     * non-square images are stretched: a 1400x700 bitmap gets scales 0.25 by 0.5 and becomes
     * 350x350. Always returns true.
     */
    public static boolean scaleToThumbnail(Bitmap bitmap) {
        AppData.thumbnailBitmap = bitmap;
        int height = AppData.thumbnailBitmap.getHeight();
        int width = AppData.thumbnailBitmap.getWidth();
        int newWidth = 350;
        float scaleWidth = ((float) newWidth) / ((float) width);
        int newHeight = 350;
        float scaleHeight = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        AppData.thumbnailBitmap = Bitmap.createBitmap(AppData.thumbnailBitmap, 0, 0, width, height, matrix, true);
        return true;
    }

    /**
     * Builds the ad with the unit id from resources and a CameraAdListener on this activity; it is
     * not loaded here, so loadInterstitialAd must follow.
     */
    private com.google.android.gms.ads.InterstitialAd createInterstitialAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ads_interstitial_id));
        interstitialAd.setAdListener(new CameraAdListener(this));
        return interstitialAd;
    }

    /**
     * Needs interstitialAd to be set by createInterstitialAd first, as onCreate does.
     */
    final void loadInterstitialAd() {
        this.interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Hides all four bars and paints every tab label in the normal text color, so a tab click can
     * then show just its own bar and highlight just its own label.
     */
    private void resetTabs() {
        this.positionBar.setVisibility(View.GONE);
        this.blurBar.setVisibility(View.GONE);
        this.rangeBar.setVisibility(View.GONE);
        this.saturationBar.setVisibility(View.GONE);
        this.positionTab.setTextColor(getResources().getColor(R.color.text_color));
        this.rangeTab.setTextColor(getResources().getColor(R.color.text_color));
        this.saturationTab.setTextColor(getResources().getColor(R.color.text_color));
        this.blurTab.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Two lookups: column 0 of the given URI holds an id whose text after the last ':' is kept
     * ("image:42" gives "42"), then MediaStore gives that image's file path. An empty cursor makes
     * getString throw, so callers must catch; each cursor is closed either way.
     */
    public String getPathFromUri(Uri uri) {
        Cursor idCursor = getContentResolver().query(uri, null, null, null, null);
        String id;
        try {
            idCursor.moveToFirst();
            id = idCursor.getString(0);
            id = id.substring(id.lastIndexOf(":") + 1);
        } finally {
            idCursor.close();
        }
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{id}, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Down shows the overlay at half alpha, up fades it to 0 over 500 ms.
     */
    public void handleOverlayTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The old fade's listener is detached before cancel, so cancelling it does not reach
            // FadeOutAnimationListener after the overlay has been shown again.
            if (this.fadeAnimation != null) {
                this.fadeAnimation.setAnimationListener(null);
                this.fadeAnimation.cancel();
                this.fadeAnimation = null;
            }
            this.overlayView.clearAnimation();
            this.overlayView.setAlpha(0.5f);
            this.overlayView.setVisibility(View.VISIBLE);
            this.cameraView.finishEachPass = true;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (this.fadeAnimation != null) {
                this.fadeAnimation.setAnimationListener(null);
                this.fadeAnimation.cancel();
                this.fadeAnimation = null;
            }
            this.overlayView.clearAnimation();
            // Starts from 0.5 to match the alpha set on touch down, so the fade has no jump.
            this.fadeAnimation = new AlphaAnimation(0.5f, 0.0f);
            this.fadeAnimation.setDuration(500);
            this.fadeAnimation.setStartOffset(0);
            this.fadeAnimation.setAnimationListener(new FadeOutAnimationListener(this));
            this.overlayView.startAnimation(this.fadeAnimation);
        }
    }

    void log(String message) {
        Log.i(this.logTag, message);
    }

    /**
     * With no image loaded, only the live preview's displayRotation grows by 90 and is not
     * wrapped, so it can pass 360. Otherwise a copy of originalBitmap turned 90 degrees is handed
     * to setBitmap.
     */
    void rotateBitmap() {
        if (this.cameraView.scaledBitmap == null || this.cameraView.originalBitmap == null) {
            this.cameraView.displayRotation += 90;
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90.0f);
        this.cameraView.setBitmap(Bitmap.createBitmap(this.cameraView.originalBitmap, 0, 0, this.cameraView.originalBitmap.getWidth(), this.cameraView.originalBitmap.getHeight(), matrix, false));
    }

    /**
     * Pushes the four bar values into cameraView and switches the buttons: image mode shows close,
     * rotate and save; live mode shows camera rotate and the capture button.
     */
    void updateEffects() {
        // Each progress is scaled by 0.001 and mapped: position to 2p-1, blur to p/4, range to p,
        // ramp to 2p; the onCreate start values 450, 500, 100, 500 give -0.1, 0.125, 0.1 and 1.0.
        this.cameraView.focusPosition = ((((float) this.positionBar.getProgress()) * 0.001f) * 2.0f) - 1.0f;
        this.cameraView.blurAmount = (((float) this.blurBar.getProgress()) * 0.001f) / 4.0f;
        this.cameraView.focusWidth = ((float) this.rangeBar.getProgress()) * 0.001f;
        this.cameraView.rampAmount = (((float) this.saturationBar.getProgress()) * 0.001f) * 2.0f;
        this.overlayView.invalidate();
        if (this.cameraView.scaledBitmap != null) {
            this.closeButton.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            cameraRotateButton.setVisibility(View.GONE);
            cameraSwitchButton.setVisibility(View.GONE);
            findViewById(R.id.save).setVisibility(View.VISIBLE);
            findViewById(R.id.photo).setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.GONE);
            cameraRotateButton.setVisibility(View.VISIBLE);
            cameraSwitchButton.setVisibility(View.GONE);
            findViewById(R.id.photo).setVisibility(View.VISIBLE);
            findViewById(R.id.save).setVisibility(View.GONE);
        }
        // Only a loaded image is asked to re-render here.
        if (this.cameraView.scaledBitmap != null) {
            this.cameraView.requestRender();
        }
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the call does nothing.
     */
    public void showInterstitialAd() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TiltShiftCam", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the creation screen coming back: this activity then finishes with RESULT_OK.
        // The code below still runs and ends in updateEffects.
        switch (requestCode) {
            case 111:
                setResult(RESULT_OK);
                finish();
                break;
        }
        // On success the video path returns early after updateEffects; if openVideo throws,
        // control falls through to the image branch below, since the request and result codes
        // still match.
        if (this.pickingVideo && requestCode == 7 && resultCode == RESULT_OK) {
            try {
                this.cameraView.openVideo(data.getData());
                updateEffects();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Decodes the picked content into a bitmap first, then resets saveDir and savedName before
        // looking for the file behind the URI.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            try {
                Log.i("TiltShiftCam", "onActivityResult: " + data.getDataString());
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                this.cameraView.setBitmap(bitmap);
                this.saveDir = this.dcimDir;
                this.savedName = null;
                // If the path lookup throws, for example on an empty cursor, the bitmap stays
                // loaded and the save target stays at DCIM with no name.
                try {
                    String name;
                    String substring;
                    log(data.toString());
                    Uri uri = data.getData();
                    log(uri.toString());
                    File file = new File(getPathFromUri(uri));
                    log(file.toString());
                    File parentFile = file.getParentFile();
                    log(parentFile.toString());
                    // Saving beside the source is chosen only when the file exists and its parent
                    // is a writable directory; for example, Pictures/photo.jpg gives saveDir
                    // Pictures and savedName "photo".
                    if (file.exists() && parentFile.isDirectory() && parentFile.canWrite()) {
                        this.saveDir = parentFile;
                        name = file.getName();
                        // Requiring a dot index > 0 keeps a name like ".jpg" whole, while
                        // "photo.jpg" becomes "photo".
                        int dot = name.lastIndexOf(".");
                        if (dot > 0) {
                            substring = name.substring(0, dot);
                        } else {
                            substring = name;
                        }
                        this.savedName = substring;
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
            } catch (FileNotFoundException exception3) {
                exception3.printStackTrace();
            } catch (IOException exception4) {
                exception4.printStackTrace();
            }
        }
        // Runs after every result, including cancelled picks and code 111, so bar values and
        // buttons always match the view's current content.
        updateEffects();
    }

    /**
     * Back just finishes, without setting a result, unlike the 111 path in onActivityResult.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // One animation object serves the tab and setting cases: it slides a panel up from 200 px
        // below into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);

        switch (view.getId()) {
            case R.id.rotate:
                rotateBitmap();
                break;
            // Does the same as the rotate button; in live mode this only turns displayRotation.
            case R.id.camera_Rotate:
                rotateBitmap();
                break;
            // Clearing the image returns to live mode: the save target is reset, the buttons are
            // refreshed and the camera is reopened.
            case R.id.close:
                this.cameraView.setBitmap(null);
                this.saveDir = this.dcimDir;
                this.savedName = null;
                updateEffects();
                this.cameraView.openCamera();
                break;
            case R.id.camera_Switch:
                // cameraId is raised here with no bound, and the camera is then closed and
                // reopened so that the new id is used.
                cameraView.cameraId++;
                cameraView.closeCamera();
                cameraView.openCamera();
                if (flipped) {
                    flipped = false;
                } else {
                    flipped = true;
                    if (this.cameraView.scaledBitmap == null || this.cameraView.originalBitmap == null) {
                        this.cameraView.displayRotation += 180;
                        break;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(180.0f);
                    this.cameraView.setBitmap(Bitmap.createBitmap(this.cameraView.originalBitmap, 0, 0, this.cameraView.originalBitmap.getWidth(), this.cameraView.originalBitmap.getHeight(), matrix, false));
                }
                break;
            // Each tab case clears all tabs, shows one bar, highlights its label, and slides the
            // panel in over 500 ms, with fillAfter keeping it at the end position.
            case R.id.tv_Position:
                resetTabs();
                positionBar.setVisibility(View.VISIBLE);
                positionTab.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(translateAnimation);
                break;
            case R.id.tv_Range:
                resetTabs();
                rangeBar.setVisibility(View.VISIBLE);
                rangeTab.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(translateAnimation);
                break;
            case R.id.tv_Saturation:
                resetTabs();
                saturationBar.setVisibility(View.VISIBLE);
                saturationTab.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(translateAnimation);
                break;
            case R.id.tv_Blur:
                resetTabs();
                blurBar.setVisibility(View.VISIBLE);
                blurTab.setTextColor(getResources().getColor(R.color.custom_main));
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                seekPanels.setBackgroundColor(getResources().getColor(R.color.black_trans2));
                seekPanels.startAnimation(translateAnimation);
                break;
            // The camera is closed before the picker opens; onResume reopens it only while
            // cameraView.scaledBitmap is still null.
            case R.id.open: {
                this.cameraView.closeCamera();
                if (this.pickingVideo) {
                    // Both video and image picks use request code 7; onActivityResult tells them
                    // apart by pickingVideo.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    startActivityForResult(intent, 7);
                    break;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 7);
                break;
            }
            // Shows the seek panels and their title, then slides the whole seek container in over
            // 500 ms.
            case R.id.setting:
                seekPanels.setVisibility(View.VISIBLE);
                seekTitle.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setFillAfter(true);
                seekContainer.startAnimation(translateAnimation);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.cameraView.camera != null) {
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // The ad is built and its load requested at start, so it may be ready by the time
        // showInterstitialAd is called.
        this.interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        this.cameraContainer = findViewById(R.id.camera_container);
        this.cameraView = findViewById(R.id.cameraView);
        this.overlayView = findViewById(R.id.overlayView);
        this.seekContainer = findViewById(R.id.seek);
        this.seekPanels = findViewById(R.id.ll_Seek_Panels);
        this.seekTitle = findViewById(R.id.ll_Seek_Title);
        this.positionBar = findViewById(R.id.sb_Position);
        this.blurBar = findViewById(R.id.sb_Blur);
        this.rangeBar = findViewById(R.id.sb_Range);
        this.saturationBar = findViewById(R.id.sb_Saturation);
        // Starting values; the updateEffects call at the end of onCreate turns them into effect
        // values.
        this.positionBar.setProgress(450);
        this.blurBar.setProgress(500);
        this.rangeBar.setProgress(100);
        this.saturationBar.setProgress(500);
        // Each bar gets its own CameraSeekBarListener bound to this activity.
        for (SeekBar seekBar : new SeekBar[]{this.blurBar, this.positionBar, this.rangeBar, this.saturationBar}) {
            seekBar.setOnSeekBarChangeListener(new CameraSeekBarListener(this));
        }
        this.positionTab = findViewById(R.id.tv_Position);
        this.rangeTab = findViewById(R.id.tv_Range);
        this.saturationTab = findViewById(R.id.tv_Saturation);
        this.blurTab = findViewById(R.id.tv_Blur);
        this.positionTab.setOnClickListener(this);
        this.rangeTab.setOnClickListener(this);
        this.saturationTab.setOnClickListener(this);
        this.blurTab.setOnClickListener(this);
        for (SeekBar seekBar : new SeekBar[]{this.blurBar, this.positionBar, this.rangeBar, this.saturationBar}) {
            // The one-element array is a mutable flag shared by the touch guard and the double-tap
            // listener of the same bar, and each bar gets a fresh one. The progress passed is read
            // now, so it is the start value set above.
            @SuppressWarnings("MismatchedReadAndWriteOfArray") final boolean[] blockSeekOnce = new boolean[]{false};
            seekBar.setOnTouchListener(new TouchGuardListener(this, blockSeekOnce, new GestureDetector(new DoubleTapSeekListener(this, seekBar, seekBar.getProgress(), blockSeekOnce))));
        }
        this.shutterSound = new MediaActionSound();
        // Preloads the shutter sound so the first capture does not wait for loading.
        this.shutterSound.load(MediaActionSound.SHUTTER_CLICK);
        // Capture and save use different listeners but share one shutter sound and one flash view.
        CaptureClickListener captureClickListener = new CaptureClickListener(this, this.shutterSound, findViewById(R.id.flashView));
        PreviewClickListener previewClickListener = new PreviewClickListener(this, this.shutterSound, findViewById(R.id.flashView));
        this.findViewById(R.id.photo).setOnClickListener(captureClickListener);
        this.findViewById(R.id.save).setOnClickListener(previewClickListener);
        this.galleryButton = findViewById(R.id.open);
        this.galleryButton.setOnClickListener(this);
        this.settingButton = findViewById(R.id.setting);
        this.settingButton.setOnClickListener(this);
        this.closeButton = findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);
        this.rotateButton = findViewById(R.id.rotate);
        this.rotateButton.setOnClickListener(this);
        // Touches on the preview go through TouchRouter, which holds a pinch detector and a scroll
        // detector, both bound to this activity.
        this.cameraView.setOnTouchListener(new TouchRouter(this, new ScaleGestureDetector(this, new PinchZoomListener(this)),
                new GestureDetector(this, new FocusScrollListener(this))));
        this.overlayView.setVisibility(View.VISIBLE);
        List<GalleryItem> itemList = AppData.loadGalleryItems(this);
        // Show the newest gallery item as the thumbnail, falling back to the default icon
        try {
            // An empty list makes get(0) throw, which also lands on the default icon below.
            Glide.with(this).load(itemList.get(0).getUrl()).asBitmap().centerCrop().into(this.galleryButton);
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.gallery).asBitmap().centerCrop().into(this.galleryButton);
        }
        // These lookups must come before the updateEffects call below, which sets the visibility
        // of both buttons.
        cameraRotateButton = findViewById(R.id.camera_Rotate);
        cameraSwitchButton = findViewById(R.id.camera_Switch);
        cameraRotateButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        cameraSwitchButton.setVisibility(View.GONE);
        updateEffects();
    }

    @Override
    protected void onDestroy() {
        // The shutter sound made in onCreate lives as long as the screen.
        this.shutterSound.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i("TiltShiftCam", "onPause");
        // The camera is released whenever the screen leaves the foreground; the time is then
        // stored as "starttime" in this activity's private preferences.
        this.cameraView.closeCamera();
        getPreferences(MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i("TiltShiftCam", "onResume");
        super.onResume();
        // The live camera reopens only when no image is loaded, so a picked image stays on screen
        // after returning.
        if (this.cameraView.scaledBitmap == null) {
            this.cameraView.openCamera();
        }
        // Skipped while no camera is open, such as when an image is shown.
        if (this.cameraView.camera != null) {
            this.cameraView.updateCameraOrientation();
        }
    }
}
