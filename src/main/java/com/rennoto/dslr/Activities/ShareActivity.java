/*
 * Shows the finished image from AppData.sharedImagePath and shares it as a file URI through
 * ACTION_SEND, aimed either at one named app package or at the system chooser. Home ends the
 * screen with RESULT_OK, which the screens here that wait on code 111 treat as a signal to finish
 * too. The back icon ends it without a result, and the system back key is ignored.
 */
package com.rennoto.dslr.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rennoto.dslr.R;
import com.rennoto.dslr.AppData;
import com.rennoto.dslr.EditorPart.Views.PrefsHelper;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stored flag from the preferences key SetRateUs, read once in onCreate.
     */
    private boolean rateUsShown;
    private ImageView sharedImageView;

    private ImageView backSaveButton;
    private ImageView homeButton;
    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView instagramButton;
    private ImageView shareMoreButton;

    /**
     * Copied from AppData in initViews and used only for the preview. Sharing reads
     * AppData.sharedImagePath again at each click.
     */
    private String imagePath;

    private void initViews() {
        imagePath = AppData.sharedImagePath;
        backSaveButton = findViewById(R.id.iv_Back_Save);
        backSaveButton.setOnClickListener(this);

        homeButton = findViewById(R.id.iv_Home);
        homeButton.setOnClickListener(this);

        instagramButton = findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);

        whatsappButton = findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        facebookButton = findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        shareMoreButton = findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);

        sharedImageView = findViewById(R.id.iv_Show_Image);
        // Glide loads the file into the preview asynchronously, so onCreate does not wait for
        // decoding.
        Glide.with(ShareActivity.this)
                .load(imagePath)
                .into(sharedImageView);
    }


    /**
     * Opens this app's store page through a market URI. When no app can handle that URI,
     * startActivity throws ActivityNotFoundException and a toast is shown instead.
     */
    public void openPlayStore() {
        Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName() + "&hl=en");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                // Records OK for a code 111 result but, unlike the other screens, does not finish.
                case 111:
                    setResult(Activity.RESULT_OK);
                    break;
            }
        }
    }

    /**
     * Left empty, so the system back key does nothing here. finish is called only from the back
     * and home icons.
     */
    @Override
    public void onBackPressed() {
        // do nothing.
    }

    @Override
    public void onClick(View view) {
        // The share intent is built before the switch on every click, including back and home,
        // which don't use it.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AppData.sharedImagePath)));

        switch (view.getId()){

            case R.id.iv_facebook:
                try {
                    // setPackage limits the intent to that one app. When the app is not installed,
                    // startActivity throws and the toast shows instead.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
                break;


            case R.id.iv_whatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
                break;


            case R.id.iv_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG)
                            .show();
                }
                break;


            case R.id.iv_Share_More:
                startActivity(Intent.createChooser(share, "Share Image using"));
                break;


            case R.id.iv_Back_Save:
                this.finish();
                break;


            case R.id.iv_Home:
                setResult(Activity.RESULT_OK);
                this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The rate dialog is posted 500 ms later, and only while neither the stored flag nor
        // AppData.rateUsShown is set.
        rateUsShown = PrefsHelper.getBoolean(this, "SetRateUs", false);
        if (!rateUsShown && !AppData.rateUsShown) {
            new Handler().postDelayed(new RateUsDialogRunnable(this), 500);
        }

        initViews();

    }
}
