/*
 * Runs the splash screen: a start button into the main screen, a grid of other apps fetched from
 * the server, and Facebook native and interstitial ads. onCreate loads the interstitial, writes
 * first-launch preferences, wires the views, starts token registration, fills or fetches the app
 * grid and, when online, loads the native ad. Helper classes in this package keep a reference back
 * to the activity and use its package-private fields (nativeAd, the ad views, moreAppsGrid,
 * exitPending, logTag). The back, menu and click handlers route to the exit, rate, share, account
 * and privacy screens.
 */
package com.rennoto.dslr.Splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.rennoto.dslr.AppData;
import com.rennoto.dslr.Activities.MainActivity;
import com.rennoto.dslr.Activities.WebActivity;
import com.rennoto.dslr.EditorPart.Views.PrefsHelper;
import com.rennoto.dslr.Exit.ExitActivity;
import com.rennoto.dslr.R;
import com.rennoto.dslr.api.ApiData;
import com.rennoto.dslr.gcm_notification.RegistrationIntentService;

import java.io.File;
import java.io.FileOutputStream;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout listTitleLayout;
    private LinearLayout bannerLayout;
    private LinearLayout moreLayout;
    private LinearLayout startLayout;
    private boolean isFirstLaunch;


    /*Facebook Variables*/
    LinearLayout nativeAdView, nativeAdContainer;
    NativeAd nativeAd;
    /*End of Facebook Variables*/



    GridView moreAppsGrid;
    /**
     * Set by the first offline back press and cleared two seconds later by ResetBackPressTask; a
     * second press while it is set exits.
     */
    boolean exitPending = false;
    String logTag = "Splash Activity";


    /**
     * Receiver for accept token
     */
    private BroadcastReceiver tokenReceiver;


    /*Facebook Interstitial*/
    private InterstitialAd interstitialAd;

    /**
     * Each call builds a new interstitial from the placement id in resources and starts loading
     * it; the ad is shown later, from the Start click.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.inter_fb));
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Does nothing if the ad was never created or is not loaded.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }


    /*Initilize Views*/
    private void initViews() {

        /*Start*/
        startLayout = findViewById(R.id.ll_Start);
        startLayout.setOnClickListener(this);

        /*More*/
        moreLayout = findViewById(R.id.llMore);
        moreLayout.setOnClickListener(this);

        /*Banner Layout*/
        bannerLayout = findViewById(R.id.banner_layout);
        /*List Title Layout*/
        listTitleLayout = findViewById(R.id.ll_list_title);
    }


    /*Start Gcm Service*/
    private void startRegistrationService() {
        // The receiver must exist before onResume registers it, which holds because onCreate runs
        // first; it hears broadcasts only between onResume and onPause.
        tokenReceiver = new TokenReceiver(this);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }


    /*Setup More Apps*/
    private void setupMoreApps() {
        moreAppsGrid = this.findViewById(R.id.grid_More_Apps);
        // A non-empty icon list means an earlier fetch in this process already filled ApiData, so
        // the grid is built without a new request.
        if (ApiData.appIcons.size() > 0) {
            showMoreApps();
        } else {
            fetchMoreApps();
        }
    }


    /**
     * Called directly from setupMoreApps and from AppListResponseHandler after parsing; the
     * adapter is attached through runOnUiThread, and its arguments go in link, icon, name order.
     */
    final void showMoreApps() {
        AppListAdapter adapter = new AppListAdapter(this, ApiData.appLinks, ApiData.appIcons, ApiData.appNames);
        runOnUiThread(new SetAdapterTask(this,adapter));
        moreAppsGrid.setOnItemClickListener(new AppClickListener(this));
    }


    private void fetchMoreApps() {
        // The lists are cleared first so the handler's appends start from empty instead of adding
        // after stale entries.
        ApiData.appIcons.clear();
        ApiData.appNames.clear();
        ApiData.appLinks.clear();
        // The request runs on a new thread so that it stays off the UI thread.
        new Thread(new AppListFetcher(this)).start();
    }




    /*Load Natiove Ad*/
    private void loadNativeAd() {
        // nativeAd is assigned before the listener is set and loading starts, because
        // NativeAdListener reads this field when the ad arrives.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
        nativeAd.setAdListener(new NativeAdListener(this));
        nativeAd.loadAd();
    }



    private void shareImage() {

        // Decode the banner drawable into a bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.banner);

        // share Bitmap to friends

        File file = new File(this.getExternalCacheDir() + "/" + "image.png");
        // The PNG is written to "image.png" in the external cache directory, replacing any earlier
        // copy; any write error is rethrown as a RuntimeException.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // The share text and the image go out together through a chooser, with the image passed as
        // a file URI.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, AppData.shareText);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    private void openAccountLink() {
        // An empty account link means the more-apps response has not set one yet, and this is
        // reported as having no connection.
        if (ApiData.accountLink.equals("")) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = Uri.parse(ApiData.accountLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /*Check Internet Connection*/
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network; a network that is still connecting counts
        // as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }









    /*Rate Button Action Rate Us*/
    public void rateApp() {
        // The market: scheme targets the store app with this package's own id; if no app can
        // handle it, a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 112 (the exit screen) with RESULT_OK is acted on; the result of the
        // main screen, started with code 111, is ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // Exit screen confirmed
                case 112:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When online, back opens the exit screen and waits for its result; when offline, two
        // presses within 2000 ms are needed to leave.
        if(isNetworkAvailable()){
            Intent in1 = new Intent(SplashActivity.this, ExitActivity.class);
            startActivityForResult(in1, 112);
        }else {
            if (exitPending) {
                super.onBackPressed();
            } else {
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new ResetBackPressTask(this),
                        2000);
            }
        }

    }

    /*On click Action*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llMore:
                openAccountLink();
                break;
            case R.id.ll_Start:
                Intent intent1 = new Intent(SplashActivity.this, MainActivity.class);
                // The main screen is started for result with code 111, then the interstitial is
                // shown over it if it has already loaded.
                startActivityForResult(intent1, 111);
                showInterstitialAd();
                break;
        }
    }






    /*Oncreate*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        loadInterstitialAd();

        /*Setup Default Values at First launch*/
        isFirstLaunch = PrefsHelper.getBoolean(getApplicationContext(), "FirstChecked", true);
        // "FirstChecked" defaults to true, so only the first run writes the defaults: the flag is
        // set to false, the file count is set to zero and the rate-us flag is cleared.
        if (isFirstLaunch) {
            PrefsHelper.putBoolean(getApplicationContext(), "FirstChecked", false);
            PrefsHelper.putInt(getApplicationContext(), "fileCount", 0);
            PrefsHelper.putBoolean(getApplicationContext(), "SetRateUs", false);
        }
        // Registers the device id from resources as a test device with the Facebook ad SDK.
        AdSettings.addTestDevice(getString(R.string.device_id));

        // Initilize all views in xml
        initViews();
        //Start GCM Service
        startRegistrationService();
        //Setup more Apps

        setupMoreApps();

        //Load Facebook Ad

        if (isNetworkAvailable()) {
            loadNativeAd();
            // INVISIBLE keeps the banner's space in the layout while the native ad and list title
            // show; offline, the title is removed with GONE and the banner is shown.
            bannerLayout.setVisibility(View.INVISIBLE);
            listTitleLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            listTitleLayout.setVisibility(View.GONE);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.rate:
                rateApp();
                break;
            case R.id.share:
                // From Android M on, the storage permission is checked at runtime, and a missing
                // grant triggers a request with code 5 that onRequestPermissionsResult answers;
                // earlier versions share straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    }
                } else {
                    shareImage();
                }
                break;
            case R.id.more:
                if (isNetworkAvailable()) {
                    openAccountLink();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy_policy:
                // An empty privacy URL means it has not been fetched yet, so WebActivity is not
                // opened.
                if (ApiData.privacyPolicyUrl.equals("")) {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(getApplicationContext(), WebActivity.class);
                    startActivity(in);
                }
                break;

            default:
                break;
        }


        // Every item, unknown ones included, is reported as handled.
        return true;
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, matching the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // On denial the permission is requested again at once, unless the user chose not to
                // be asked again. Empty grantResults mean the request was interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareImage();
                } else if (grantResults.length > 0 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens only for the "registrationComplete" action sent through the local broadcast
        // manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver,
                new IntentFilter("registrationComplete"));

    }


}
