/*
 * Turns the source image from AppData gray and lets the user keep one touched color in full color.
 * onCreate takes AppData.sourceBitmap as originalBitmap, builds a grayscale copy and wires the
 * touch, compare and tolerance listeners. Those listeners read and write the package-visible
 * fields here and call applyColorSplash. Next renders the stacked layout into AppData.editedBitmap
 * and opens the editor with code 111. An OK result from the editor closes this screen with OK too.
 */
package com.rennoto.dslr.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.rennoto.dslr.EditorPart.Activities.EditingActivity;
import com.rennoto.dslr.R;
import com.rennoto.dslr.AppData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ColorSplashActivity extends AppCompatActivity implements View.OnClickListener{
    private FrameLayout mainLayout;
    private ImageView backButton;
    private ImageView nextButton;
    private ImageView compareButton;

    private ImageView originalImageView;
    ImageView compareImageView;

    ImageView grayImageView;
    FrameLayout colorPickLayout;
    private LinearLayout footerLayout;

    ImageView touchedColorView;
    SeekBar toleranceBar;

    private ImageView brushButton;
    private ImageView eraseButton;
    /**
     * Packed ARGB of the picked color. It stays 0 until the first pick, and isColorSimilar never
     * matches 0, so a splash computed before any pick is fully gray.
     */
    int selectedColor;
    /**
     * Largest allowed difference per color channel, on the 0–255 channel scale, for a pixel to
     * count as the selected color. The seek bar writes its 0–100 progress into it on release.
     */
    int tolerance = 100;
    // AdMob Ad
    private InterstitialAd interstitialAd;

    Bitmap originalBitmap;
    Bitmap grayBitmap;


    public static int getPixelColor(Bitmap bitmap, int x, int y) {
        return bitmap.getPixel(x, y);
    }

    /**
     * Draws the view and its children into a new ARGB_8888 bitmap of the view's current size. The
     * view must already be laid out, since a zero width or height makes createBitmap throw.
     */
    private Bitmap captureView(View view) {

        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas bigcanvas = new Canvas(bm);
        view.draw(bigcanvas);

        return bm;
    }

    private void initMainViews() {
        initButtons();

        mainLayout = findViewById(R.id.colorSplash_fl_Main);
        originalImageView = findViewById(R.id.colorSplash_Imageview);
        originalImageView.setImageBitmap(originalBitmap);
        originalImageView.setOnTouchListener(new ColorPickTouchListener(this));

        grayImageView = findViewById(R.id.colorSplash_Imageview_Gray);
        grayImageView.setImageBitmap(grayBitmap);

        compareImageView = findViewById(R.id.colorSplash_iv_CompareImage);
        compareImageView.setImageBitmap(AppData.sourceBitmap);
        compareButton = findViewById(R.id.colorSplash_iv_Compare);
        compareButton.setOnTouchListener(new CompareTouchListener(this));

        colorPickLayout = findViewById(R.id.frmColor);

        touchedColorView = findViewById(R.id.iv_Touched_Color);

        initFooter();
    }

    private void initFooter() {
        toleranceBar = findViewById(R.id.seek_Tollerance);
        toleranceBar.setMax(100);
        toleranceBar.setProgress(50);
        toleranceBar.setOnSeekBarChangeListener(new ToleranceSeekBarListener(this));

        footerLayout = findViewById(R.id.colorSplash_ll_Footer);

        brushButton = findViewById(R.id.colorSplash_iv_Brush);
        brushButton.setOnClickListener(this);

        eraseButton = findViewById(R.id.colorSplash_iv_Erase);
        eraseButton.setOnClickListener(this);

    }

    private void initButtons() {
        backButton = findViewById(R.id.colorSplash_Back);
        backButton.setOnClickListener(this);

        nextButton = findViewById(R.id.colorSplash_Next);
        nextButton.setOnClickListener(this);
    }


    private InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.ads_interstitial_id));
        ad.setAdListener(new ColorSplashAdListener(this));
        return ad;
    }
    /**
     * Needs interstitialAd to be set first, as onCreate does. The ad listener calls this again
     * after each close so a fresh ad is ready.
     */
    final void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing while no ad has finished loading.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Draws the bitmap through a color matrix with saturation 0 onto a new ARGB_8888 bitmap of the
     * same size. The result is mutable, which lets applyColorSplash write pixels into it.
     */
    public Bitmap toGrayscale(Bitmap original){
        int height;
        height = original.getHeight();

        Bitmap gray = Bitmap.createBitmap(original.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(gray);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(original, 0, 0, paint);
        return gray;
    }

    /**
     * Re-grays the given gray bitmap into a new bitmap. Then, at each pixel position of
     * colorBitmap whose color passes isColorSimilar, it copies the original color onto that new
     * bitmap. The bitmap passed in stays unchanged, so each call starts from plain gray. The loop
     * uses colorBitmap's size, so the gray bitmap must be at least that large; here both come from
     * the same source image.
     */
    public Bitmap applyColorSplash(Bitmap colorBitmap, Bitmap grayBitmap, int selectedColor){

        int[] colorPixels = new int[colorBitmap.getHeight() * colorBitmap.getWidth()];

        grayBitmap = toGrayscale(grayBitmap);

        int[] grayPixels = new int[grayBitmap.getHeight() * grayBitmap.getWidth()];

        colorBitmap.getPixels(colorPixels, 0, colorBitmap.getWidth(), 0, 0, colorBitmap.getWidth(), colorBitmap.getHeight());
        grayBitmap.getPixels(grayPixels, 0, grayBitmap.getWidth(), 0, 0, grayBitmap.getWidth(), grayBitmap.getHeight());


        for (int x = 0; x < colorBitmap.getWidth(); x++) {
            for (int y = 0; y < colorBitmap.getHeight(); y++) {
                if (isColorSimilar(colorBitmap.getPixel(x,y), selectedColor)){
                    grayBitmap.setPixel(x,y,colorBitmap.getPixel(x,y));
                }
            }
        }
        return grayBitmap;
    }

    /**
     * A value of 0 on either side never matches. Otherwise each of the red, green and blue
     * differences must be at most tolerance, and alpha is ignored. With tolerance 50, selected
     * (200, 100, 50) and pixel (230, 90, 60) give differences 30, 10 and 10, so they match. With
     * tolerance 20, the red difference of 30 fails.
     */
    public boolean isColorSimilar(int color, int selectedColor){
        if (color != 0 && selectedColor != 0 && color== selectedColor){
            return true;
        }
        if (color != 0 && selectedColor != 0 && color != selectedColor){
            int r = Math.abs(Color.red(color) - Color.red(selectedColor));
            int g = Math.abs(Color.green(color) - Color.green(selectedColor));
            int b = Math.abs(Color.blue(color) - Color.blue(selectedColor));
            if (r>tolerance ||g >tolerance||b>tolerance){
                return false;
            }else{
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                // Code 111 with OK comes back from the editor. Passing OK up and finishing lets
                // the screens opened with 111 close one after another.
                case 111:
                    setResult(Activity.RESULT_OK);
                    ColorSplashActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.colorSplash_Back:
                this.finish();
                break;

            case R.id.colorSplash_Next:
                // The layout is captured as currently shown, gray image with kept color, and
                // stored before the editor opens.
                AppData.editedBitmap = captureView(mainLayout);
                Intent i = new Intent(ColorSplashActivity.this, EditingActivity.class);
                startActivityForResult(i, 111);
                showInterstitialAd();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_splash);
        // The ad must exist before loadInterstitialAd runs, and AppData.sourceBitmap must already
        // hold the image. grayBitmap is built before initMainViews because the views are filled
        // from it.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        originalBitmap = AppData.sourceBitmap;
        grayBitmap = toGrayscale(originalBitmap);
        initMainViews();
    }


}
