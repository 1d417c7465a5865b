/*
 * Robolectric tests that drive the home, colour splash, crop, editor and share screens through
 * clicks, touch events and simulated activity results. They check the shared AppData bitmaps and
 * the files written. Every test starts from TestSupport.reset and a freshly set-up MainActivity.
 * pickThroughPermission serves both the gallery and the colour splash flows: it walks a denial, a
 * grant, two unreadable picks and one good pick, leaving AppData.sourceBitmap loaded for the
 * screen the test then opens. Stripe bitmaps with one colour per column make the colour checks
 * exact.
 */
package com.rennoto.dslr.Activities;

import static com.rennoto.dslr.TestSupport.imageFile;
import static com.rennoto.dslr.TestSupport.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.ImageView;
import com.rennoto.dslr.*;
import com.rennoto.dslr.DSLRPart.CropImageActivity;
import com.rennoto.dslr.EditorPart.Activities.EditingActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import java.io.File;
import java.nio.file.Files;

/** Home screen: gallery through crop, and color splash, to the editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * This is the only permission toggled. The gallery and splash buttons depend on it.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Stays coloured at the starting tolerance, but not once the tolerance bar is set to 40.
     */
    private static final int DARK_RED = Color.rgb(200, 0, 0);
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Red, dark red and blue columns, 10 pixels each. */
    private static Bitmap stripes() {
        // Columns 0-9 are red, 10-19 DARK_RED and 20-29 blue, the same on all 20 rows. For
        // example, pixel (15, 5) is DARK_RED.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 10 ? Color.RED : x < 20 ? DARK_RED : Color.BLUE);
            }
        }
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        // Builds a single-pointer event with down time 0 and dispatches it straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Without the permission the button asks under code, and a denial for good asks no more; a grant opens the
     * picker, whose pick goes to MUS.png. A pick without a readable file opens nothing.
     */
    private void pickThroughPermission(int button, int code, int pickCode, File picked) throws Exception {
        // Starts out denied so that the click must ask for the permission rather than open the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ);
        main.findViewById(button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        // Throws away anything the denied click started, so the next start checked is the one the
        // grant opens.
        shadowOf(main).getNextStartedActivity();
        // -1 is PERMISSION_DENIED. Getting the same request object back afterwards shows that the
        // denial did not ask again.
        main.onRequestPermissionsResult(code, new String[]{READ}, new int[]{-1});
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        // 0 is PERMISSION_GRANTED.
        main.onRequestPermissionsResult(code, new String[]{READ}, new int[]{0});
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(pickCode, picker.requestCode);
        // A content URI whose cursor has no first row and no data column, so no file path can be
        // found from it.
        Uri noRow = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).setCursor(noRow, new BaseCursor() {
            public boolean moveToFirst() { return false; }
            public int getColumnIndex(String name) { return -1; }
            public void close() {}
        });
        shadowOf(main).clearNextStartedActivities();
        // Two unreadable picks: the row-less URI, and a file URI to a missing file beside the
        // picked one.
        for (Uri unreadable : new Uri[]{noRow, Uri.fromFile(new File(picked.getParent(), "gone.png"))}) {
            main.onActivityResult(pickCode, Activity.RESULT_OK, new Intent().setData(unreadable));
        }
        // Neither unreadable pick may open a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // receiveResult matches the picker intent's recorded request code, unlike the direct
        // onActivityResult calls above.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A good pick is copied byte for byte to MUS.png in external storage and decoded into
        // AppData.sourceBitmap.
        File copy = new File(Environment.getExternalStorageDirectory(), "MUS.png");
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(AppData.sourceBitmap.sameAs(BitmapFactory.decodeFile(picked.getPath())));
    }

    private ColorSplashActivity colorSplash() {
        // Set before build so that onCreate picks up the stripes.
        AppData.sourceBitmap = stripes();
        return Robolectric.buildActivity(ColorSplashActivity.class).setup().get();
    }

    @Test
    public void colorSplashPicksThroughPermission() throws Exception {
        // The splash button asks with code 6 and picks with code 2. The gallery uses 5 and 1.
        pickThroughPermission(R.id.ll_Color_Splash, 6, 2, imageFile("pick.png", stripes()));
        ColorSplashActivity splash = open(main, ColorSplashActivity.class);
        // The splash screen keeps the same bitmap object, not a copy.
        assertSame(AppData.sourceBitmap, splash.originalBitmap);
    }

    @Test
    public void touchKeepsSimilarColoursOverGray() {
        ColorSplashActivity splash = colorSplash();
        View image = splash.findViewById(R.id.colorSplash_Imageview);
        // A touch at (5, 5) samples pure red as the colour to keep.
        touch(image, MotionEvent.ACTION_DOWN, 5, 5);
        touch(image, MotionEvent.ACTION_UP, 5, 5);
        Bitmap shown = ((BitmapDrawable) splash.grayImageView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(DARK_RED, shown.getPixel(15, 5));
        // The blue column is grayed, which means equal red, green and blue.
        int gray = shown.getPixel(25, 5);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));

        splash.toleranceBar.setProgress(40);
        // setProgress does not fire onStopTrackingTouch, so the test invokes the listener by hand
        // to apply the new tolerance.
        shadowOf(splash.toleranceBar).getOnSeekBarChangeListener().onStopTrackingTouch(splash.toleranceBar);
        shown = ((BitmapDrawable) splash.grayImageView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertNotEquals(DARK_RED, shown.getPixel(15, 5));

        View compare = splash.findViewById(R.id.colorSplash_iv_Compare);
        // Holding the compare view shows the original image. Releasing it hides the image with
        // GONE.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, splash.compareImageView.getVisibility());
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.GONE, splash.compareImageView.getVisibility());
        splash.findViewById(R.id.colorSplash_Back).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void isColorSimilarEdges() {
        // Built without any lifecycle; only tolerance is set before isColorSimilar is called.
        ColorSplashActivity splash = new ColorSplashActivity();
        splash.tolerance = 50;
        // The channel differences are 50, 50 and 50, each equal to the tolerance of 50, so the
        // colours count as similar.
        assertTrue(splash.isColorSimilar(Color.rgb(200, 100, 30), Color.rgb(150, 150, 80)));
        // The differences are 20, 60 and 0. A single channel over 50 is enough to fail.
        assertFalse(splash.isColorSimilar(Color.rgb(200, 100, 30), Color.rgb(180, 160, 30)));
        // Colour 0 is not similar even to itself, nor to opaque rgb(0, 0, 1).
        assertFalse(splash.isColorSimilar(0, 0));
        assertFalse(splash.isColorSimilar(0, Color.rgb(0, 0, 1)));
    }

    @Test
    public void nextHandsTheComposedViewToTheEditor() {
        ColorSplashActivity splash = colorSplash();
        View image = splash.findViewById(R.id.colorSplash_Imageview);
        // Touching the blue column keeps blue and grays the red columns.
        touch(image, MotionEvent.ACTION_DOWN, 25, 5);
        touch(image, MotionEvent.ACTION_UP, 25, 5);
        splash.findViewById(R.id.colorSplash_Next).performClick();
        open(splash, EditingActivity.class);
        View composed = splash.findViewById(R.id.colorSplash_fl_Main);
        // The edited bitmap is taken from the composed frame layout, so its width equals that
        // view's width.
        assertEquals(composed.getWidth(), AppData.editedBitmap.getWidth());
        assertEquals(Color.BLUE, AppData.editedBitmap.getPixel(25, 5));
        int gray = AppData.editedBitmap.getPixel(5, 5);
        // Equal red and blue show that the red column became gray.
        assertEquals(Color.red(gray), Color.blue(gray));
    }

    @Test
    public void editorSavesIntoCreationsAndOpensShare() {
        // Set before build so that onCreate shows it. The Save click writes the file
        // synchronously.
        AppData.editedBitmap = stripes();
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        editor.findViewById(R.id.editing_Save).performClick();
        ShareActivity share = open(editor, ShareActivity.class);
        File saved = new File(AppData.sharedImagePath);
        // The file sits directly in the creations folder and decodes to identical pixels, because
        // PNG is lossless.
        assertEquals(AppData.getCreationDir(editor), saved.getParentFile());
        assertTrue(stripes().sameAs(BitmapFactory.decodeFile(saved.getPath())));
        // Home on the share screen returns RESULT_OK, which the editor passes on before closing.
        share.findViewById(R.id.iv_Home).performClick();
        TestSupport.returnResult(editor, share);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void galleryPicksThroughPermissionIntoCrop() throws Exception {
        pickThroughPermission(R.id.ll_Gallery, 5, 1, imageFile("pick.png", stripes()));
        open(main, CropImageActivity.class);
    }

    @Test
    public void cropHandsOnTheDraggedPart() {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Each pixel encodes its position (red = 6x, green = 8y), so a wrong crop offset
                // changes the compared pixels.
                source.setPixel(x, y, Color.rgb(x * 6, y * 8, 99));
            }
        }
        AppData.sourceBitmap = source;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        // Next with no drag hands on the source object itself, uncropped.
        crop.findViewById(R.id.crop_Next).performClick();
        open(crop, EditingActivity.class);
        assertSame(source, AppData.editedBitmap);

        ImageView image = crop.findViewById(R.id.crop_Image);
        // scale turns source pixels into drawable pixels, and the image matrix then maps those to
        // view coordinates. The drag therefore runs from source point (5, 4) to (25, 24).
        float scale = (float) image.getDrawable().getIntrinsicWidth() / source.getWidth();
        float[] corners = {5 * scale, 4 * scale, 25 * scale, 24 * scale};
        image.getImageMatrix().mapPoints(corners);
        touch(image, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(image, MotionEvent.ACTION_MOVE, corners[2], corners[3]);
        touch(image, MotionEvent.ACTION_UP, corners[2], corners[3]);
        crop.findViewById(R.id.crop_Next).performClick();
        EditingActivity editor = open(crop, EditingActivity.class);
        // The drag selects a 20 by 20 region starting at (5, 4).
        assertTrue(Bitmap.createBitmap(source, 5, 4, 20, 20).sameAs(AppData.editedBitmap));

        // The editor finishing with OK is forwarded by the crop screen, which then closes.
        editor.setResult(Activity.RESULT_OK);
        editor.finish();
        TestSupport.returnResult(crop, editor);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
    }
}
