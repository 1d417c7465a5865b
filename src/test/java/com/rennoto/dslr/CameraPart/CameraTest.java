/*
 * Robolectric tests of CameraActivity and its CameraView. They cover permission requests from the
 * home screen, the band blur effect drawn on preview frames, tabs and bars, pinch and drag
 * gestures on the focus band, opening, rotating and saving a picked image, capture, and pause and
 * resume. setUp registers a back-facing camera and grants both permissions before building, so
 * every test starts with an open camera. Preview frames are built NV21 arrays fed through the
 * shadow camera's callback, and delays are run by idling the main looper.
 */
package com.rennoto.dslr.CameraPart;

import static com.rennoto.dslr.TestSupport.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import com.rennoto.dslr.Activities.*;
import com.rennoto.dslr.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The home screen's camera button asks for both of these together, under request code 4.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    /** The device's media store: a picked document and its file. */
    public static class PickedImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance. It must be set before
         * registration.
         */
        static File file;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"document_id", MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"image:42", file.getPath()});
            return cursor;
        }

        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Granted before setup so the activity can open the camera while it starts.
        shadowOf(app).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        camera = controller.get();
    }

    /** Feeds one preview frame: black and white columns, 2 pixels each. */
    private Bitmap feedFrame() {
        Camera.Size size = camera.cameraView.camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes followed by half that many interleaved chroma bytes.
        // For example, 640x480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            // Luma alternates 0 and 255 every 2 columns (x 0-1 black, x 2-3 white). Every chroma
            // byte is 128, the neutral value, so the frame is pure grays.
            nv21[i] = (byte) (i >= size.width * size.height ? 128 : (i % size.width) / 2 % 2 * 255);
        }
        shadowOf(camera.cameraView.camera).invokePreviewCallback(nv21);
        // previewFrame is the decoded frame before the effect is applied.
        return camera.cameraView.previewFrame;
    }

    private static boolean rowsEqual(Bitmap a, Bitmap b, int y) {
        for (int x = 0; x < a.getWidth(); x++) {
            if (a.getPixel(x, y) != b.getPixel(x, y)) {
                return false;
            }
        }
        return true;
    }

    /**
     * xy holds x,y pairs, one per pointer, with ids counting from 0. For example, four floats make
     * a two-pointer event.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cameraButtonAsksBothPermissions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_Camera).performClick();
        open(main, CameraActivity.class);

        shadowOf(app).denyPermissions(PERMISSIONS);
        main.findViewById(R.id.ll_Camera).performClick();
        // With both permissions denied, the click asks for them instead of opening the camera.
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestCode);
        // When a rationale is due, a denial shows a dialog whose positive button asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        main.onRequestPermissionsResult(4, PERMISSIONS, new int[]{-1, -1});
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, shadowOf(main).getLastRequestedPermission().requestCode);
        // Without a rationale, a denial only shows the settings toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], false);
        main.onRequestPermissionsResult(4, PERMISSIONS, new int[]{-1, -1});
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewDrawsTheEffectAndTouchShowsTheBand() {
        Bitmap frame = feedFrame();
        Bitmap shown = camera.cameraView.renderedBitmap;
        // focusPosition runs from -1 to 1 over the frame height. For example, 0 on a 480-row frame
        // gives round(0.5 * 479) = 240, the sharp centre row.
        int middle = Math.round((camera.cameraView.focusPosition + 1) / 2 * (frame.getHeight() - 1));
        assertTrue(rowsEqual(frame, shown, middle));
        // The top row is blurred, so the black and white columns mix to a red value strictly
        // between the two extremes.
        int blurred = shown.getPixel(frame.getWidth() / 2, 0);
        assertTrue(Color.red(blurred) > 60 && Color.red(blurred) < 200);

        View view = camera.cameraView;
        // A touch shows the band overlay at half alpha, and it hides within 600 ms of release.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.VISIBLE, camera.overlayView.getVisibility());
        assertEquals(0.5f, camera.overlayView.getAlpha(), 0f);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10));
        later(600);
        assertEquals(View.INVISIBLE, camera.overlayView.getVisibility());
    }

    @Test
    public void effectRules() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                source.setPixel(x, y, (x + y) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        CameraView view = camera.cameraView;
        // Puts the band at the centre (position 0), 20% wide, with ramp 1.
        view.focusPosition = 0;
        view.focusWidth = 0.2f;
        view.blurAmount = 0.2f;
        view.rampAmount = 1;
        Bitmap out = view.applyEffect(source);
        // Row 20 of 40 is the centre and stays sharp, while row 0 is changed by the blur.
        assertTrue(rowsEqual(source, out, 20));
        assertNotEquals(source.getPixel(20, 0), out.getPixel(20, 0));
        // At 90 degrees the band turns vertical: column 20 keeps its pixels and column 0 changes.
        view.displayRotation = 90;
        out = view.applyEffect(source);
        assertEquals(source.getPixel(20, 0), out.getPixel(20, 0));
        assertNotEquals(source.getPixel(0, 20), out.getPixel(0, 20));
        // With rampAmount 0, even the centre pixel comes out gray.
        view.rampAmount = 0;
        int gray = view.applyEffect(source).getPixel(20, 20);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
    }

    @Test
    public void tabsBarsAndGesturesChangeTheEffect() {
        // Each tab shows its own bar and hides the others with GONE.
        camera.findViewById(R.id.tv_Range).performClick();
        assertEquals(View.VISIBLE, camera.rangeBar.getVisibility());
        assertEquals(View.GONE, camera.positionBar.getVisibility());
        camera.findViewById(R.id.tv_Blur).performClick();
        assertEquals(View.VISIBLE, camera.blurBar.getVisibility());
        assertEquals(View.GONE, camera.rangeBar.getVisibility());

        // For example, progress 900 gives a blur of 0.225.
        camera.blurBar.setProgress(900);
        assertEquals(0.225f, camera.cameraView.blurAmount, 1e-6f);
        // Two taps 50 ms apart form a double tap, which resets the bar to 500.
        for (int tap = 0; tap < 2; tap++) {
            camera.blurBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
            camera.blurBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        }
        assertEquals(500, camera.blurBar.getProgress());

        View view = camera.cameraView;
        float range = camera.cameraView.focusWidth;
        // Two fingers at y 200 and 300 spread apart to 100 and 400. This pinch must widen the
        // band.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 200));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 100, 300));
        for (int step = 1; step <= 5; step++) {
            later(20);
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 200 - step * 20, 100, 300 + step * 20));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100, 400));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 100));
        assertTrue(camera.cameraView.focusWidth > range);

        // One finger dragged up from y 300 to 200 must lower focusPosition.
        float position = camera.cameraView.focusPosition;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 300));
        for (int step = 1; step <= 5; step++) {
            later(20);
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 300 - step * 20));
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100, 200));
        assertTrue(camera.cameraView.focusPosition < position);
    }

    @Test
    public void openRotateSaveAndClose() throws Exception {
        Bitmap picked = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        // The picked file sits in the external Pictures folder, and saves go beside the source.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        PickedImages.file = TestSupport.imageFile("Pictures/beach.png", picked);
        Robolectric.setupContentProvider(PickedImages.class, "picker");
        Robolectric.setupContentProvider(PickedImages.class, MediaStore.AUTHORITY);

        camera.findViewById(R.id.open).performClick();
        // Opening a picked image releases the live camera.
        assertNull(camera.cameraView.camera);
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The document id is resolved through the media store provider to the file path, which
        // gives the save folder and the base name.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picker/image:42")));
        assertEquals(dir, camera.saveDir);
        assertEquals("beach", camera.savedName);
        // Rotating turns the 30x20 image to 20 pixels wide.
        camera.findViewById(R.id.rotate).performClick();
        assertEquals(20, camera.cameraView.originalBitmap.getWidth());

        // Saturation 0 makes the saved image gray, with red and blue within 8 of each other after
        // JPEG.
        camera.saturationBar.setProgress(0);
        camera.findViewById(R.id.save).performClick();
        open(camera, ShareActivity.class);
        // The save name is the source's base name plus _tiltshift, written as JPEG in the source's
        // folder.
        assertEquals(new File(dir, "beach_tiltshift.jpg").getPath(), AppData.sharedImagePath);
        Bitmap saved = BitmapFactory.decodeFile(AppData.sharedImagePath);
        assertEquals(20, saved.getWidth());
        int gray = saved.getPixel(10, 15);
        assertTrue(Math.abs(Color.red(gray) - Color.blue(gray)) < 8);

        // Close drops the image, reopens the camera and sets the save folder back to dcimDir.
        camera.findViewById(R.id.close).performClick();
        assertNull(camera.cameraView.scaledBitmap);
        assertNotNull(camera.cameraView.camera);
        assertEquals(camera.dcimDir, camera.saveDir);
    }

    @Test
    public void captureWritesTheEffectedFrameAndOpensShare() {
        Bitmap frame = feedFrame();
        // The shutter shows the flash view, writes the effected current frame to dcimDir and opens
        // share.
        camera.findViewById(R.id.photo).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.flashView).getVisibility());
        ShareActivity share = open(camera, ShareActivity.class);
        File saved = new File(AppData.sharedImagePath);
        assertEquals(camera.dcimDir, saved.getParentFile());
        assertEquals(frame.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // Home on the share screen returns OK, which the camera screen passes on.
        share.findViewById(R.id.iv_Home).performClick();
        TestSupport.returnResult(camera, share);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
    }

    @Test
    public void pauseClosesTheCameraAndResumeReopensIt() {
        // Pause releases the camera and stores a starttime in the activity's own preferences.
        controller.pause();
        assertNull(camera.cameraView.camera);
        assertTrue(camera.getPreferences(0).getLong("starttime", 0) > 0);
        controller.resume();
        assertNotNull(camera.cameraView.camera);
        camera.onBackPressed();
        assertTrue(camera.isFinishing());
    }
}
