/*
 * Runs the home screen. Four buttons get their own listener classes, and the gallery picks they
 * trigger come back here. For request 1 (crop) or 2 (color splash), the picked image is copied to
 * a fixed file on external storage, decoded into AppData.sourceBitmap and handed to the next
 * screen opened with code 111. An OK result for 111 finishes this screen as well. Permission
 * requests use code 4 for camera and write storage, and 5 or 6 for read storage.
 */
package com.rennoto.dslr.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennoto.dslr.CameraPart.CameraActivity;
import com.rennoto.dslr.DSLRPart.CropImageActivity;
import com.rennoto.dslr.DSLRPart.utils.FileUtils;
import com.rennoto.dslr.R;
import com.rennoto.dslr.AppData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity{

    private ImageView cameraButton;
    private ImageView galleryButton;
    private ImageView colorSplashButton;
    private ImageView myCreationButton;

    private Uri selectedUri;
    private String logTag = "Main Activity";
    // AdMob Ad
    private InterstitialAd admobInterstitialAd;
    // Facebook Ad
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;

    /**
     * Falls back to the URI's own path when the resolver returns no cursor; otherwise it reads the
     * DATA column of the first row, and gives null when there is no row or no such column.
     */
    private String getPathFromUri(Uri uri){
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            boolean hasRow = cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = hasRow && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            return path;
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which value it receives.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    // Initiate Facebook Ad.
    private void initFacebookAd() {
        // Loading starts at once. Unlike the AdMob ad, nothing reloads this ad after it is
        // dismissed.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, this.getString(R.string.inter_fb));
        facebookInterstitialAd.setAdListener(new MainFacebookAdListener(this));
        facebookInterstitialAd.loadAd();
    }
    // Show Facebook Ad.
    final void showFacebookAd() {
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        }
    }

    // Create AdMob Ads.
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd ad = new InterstitialAd(MainActivity.this);
        ad.setAdUnitId(getString(R.string.ads_interstitial_id));
        ad.setAdListener(new MainAdmobAdListener(this));
        return ad;
    }
    // Load AdMob Ad.
    final void loadAdmobAd() {
        // Requires createAdmobInterstitial to have set the field first. MainAdmobAdListener calls
        // this again after each close.
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    // Show AdMob Ad.
    final void showAdmobAd() {
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
    }


    private void initButtons() {
        cameraButton = findViewById(R.id.ll_Camera);
        cameraButton.setOnClickListener(new CameraClickListener(this));

        galleryButton = findViewById(R.id.ll_Gallery);
        galleryButton.setOnClickListener(new GalleryClickListener(this));

        colorSplashButton = findViewById(R.id.ll_Color_Splash);
        colorSplashButton.setOnClickListener(new ColorSplashClickListener(this));

        myCreationButton = findViewById(R.id.ll_My_Creation);
        myCreationButton.setOnClickListener(new MyCreationClickListener(this));
    }

    /**
     * Opens the system image picker. The answer returns to onActivityResult with code 1, the crop
     * path, while pickImageForColorSplash uses code 2.
     */
    final void pickImageForCrop() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 1);
    }

    final void pickImageForColorSplash() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 2);
    }

    /**
     * Collects whichever of write storage and camera is still missing. If any are missing, it
     * requests them all in one call with code 4 and returns false, so the caller must not open the
     * camera itself. For example, with camera granted and storage not, only storage is requested.
     * It returns true only when both are held.
     */
    final boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int writeStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 4);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){

                // Code 111 with OK comes back from the crop, color-splash or camera screen. This
                // screen then finishes too, so OK from the last screen closes the whole chain.
                case 111:
                    setResult(Activity.RESULT_OK);
                    MainActivity.this.finish();
                    break;

                case 1:
                    selectedUri = data.getData();
                    String sourcePath = getPathFromUri(selectedUri);
                    // Both picks overwrite the same fixed file. A failed copy is logged and
                    // nothing opens, so an earlier pick left at that path is not edited instead.
                    String destinationPath = Environment.getExternalStorageDirectory()+"/MUS.png";
                    try {
                        FileUtils.copyFile(sourcePath, destinationPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // decodeFile gives null when the copied file cannot be decoded, and that null
                    // reaches the crop screen through AppData.
                    AppData.sourceBitmap = BitmapFactory.decodeFile(destinationPath);
                    startActivityForResult(new Intent(MainActivity.this, CropImageActivity.class), 111);
                    showAdmobAd();
                    break;

                // Same steps as code 1, but for color splash. The same fixed file is overwritten,
                // and the Facebook ad is shown instead of the AdMob one.
                case 2:
                    selectedUri = data.getData();
                    String colorSplashSourcePath = getPathFromUri(selectedUri);
                    String colorSplashDestPath = Environment.getExternalStorageDirectory()+"/MUS.png";
                    try {
                        FileUtils.copyFile(colorSplashSourcePath, colorSplashDestPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    AppData.sourceBitmap = BitmapFactory.decodeFile(colorSplashDestPath);
                    startActivityForResult(new Intent(MainActivity.this, ColorSplashActivity.class), 111);
                    showFacebookAd();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The AdMob ad is created before loadAdmobAd runs because loading uses the field. Both ads
        // start loading before any button can be tapped.
        admobInterstitialAd = createAdmobInterstitial();
        loadAdmobAd();
        initFacebookAd();
        initButtons();
    }

    /**
     * checkSelfPermission and requestPermissions are called directly here and exist only from API
     * 23. GalleryClickListener requests code 5 only on API 23 and later.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Map<String, Integer> perms;
        switch (requestCode) {
            case 4:
                // Both permissions start as granted and are then overwritten by the answers. So a
                // permission that was already held, and therefore left out of the request by
                // checkAndRequestPermissions, still counts as granted. For example, a request for
                // camera alone that is granted yields both granted and opens the camera.
                perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Empty results mean the request was interrupted, and nothing happens.
                if (grantResults.length > 0) {
                    // Each returned permission replaces its seeded entry, matched by position in
                    // the two arrays.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for both permissions
                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d(logTag, "sms & location services permission granted");
                        // This launch uses startActivity, so the camera's result does not come
                        // back under code 111, as it does after a click with permissions already
                        // held.
                        startActivity(new Intent(MainActivity.this, CameraActivity.class));
                    } else {
                        Log.d(logTag, "Some permissions are not granted ask again ");
                        // The rationale check is false when the user chose not to be asked again.
                        // Then only a toast points to the settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog("SMS and Location Services Permission required for this app",
                                    new ConfirmDialogListener(MainActivity.this));
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;

            case 5:
                // Codes 5 and 6 ask only for read storage. On grant the matching pick runs; on
                // denial the same request is repeated with the same code, unless the user chose
                // not to be asked again. Empty grantResults mean the request was interrupted, and
                // nothing happens.
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    pickImageForCrop();
                }else if(grantResults.length > 0){
                    if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},5);
                    }
                }
                break;

            case 6:
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    pickImageForColorSplash();
                }else if(grantResults.length > 0){

                    if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                            && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},6);
                    }
                }
                break;
        }
    }
}
