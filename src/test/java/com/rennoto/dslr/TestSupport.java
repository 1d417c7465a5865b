/*
 * Helpers shared by the tests and the launcher: a local apps-API server kept in a static across
 * tests, and a reset of the static state that the app and its libraries keep between Robolectric
 * runs. A pair of methods does the system's part when one screen starts another for result, and
 * looper helpers wait on work from other threads. open must run for a child before returnResult,
 * since only open records the intent that returnResult hands back.
 */
package com.rennoto.dslr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.os.*;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.rennoto.dslr.api.ApiData;
import java.io.*;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import appsapi.AppsApiServer;

/** Shared by the tests and the start launcher. */
public final class TestSupport {
    private static AppsApiServer server;
    /**
     * Maps each child built by open to the intent that started it, because receiveResult finds the
     * parent's pending request by that intent.
     */
    private static final Map<Activity, Intent> requests = new HashMap<>();

    /** Starts the apps-API stand-in where Constants.BASE_URL points, with its shipped three apps. */
    public static void startApi() throws Exception {
        if (server == null) {
            try {
                // On BindException the field stays null, so stopApi in this sandbox leaves the
                // other server running.
                server = AppsApiServer.start(8765, new File("stubs/appsapi"));
            } catch (BindException alreadyRunning) {
                // started by an earlier sandbox of this run
            }
        }
    }

    public static void stopApi() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Clears what a run keeps between screens, and the broadcast manager and Glide of an earlier test's app. */
    public static void reset() throws Exception {
        for (Field singleton : new Field[]{LocalBroadcastManager.class.getDeclaredField("mInstance"), Glide.class.getDeclaredField("glide")}) {
            singleton.setAccessible(true);
            // Nulling the static singletons makes the next getInstance or get build new ones for
            // this test's application instead of reusing the last test's.
            singleton.set(null, null);
        }
        ApiData.appIcons.clear();
        ApiData.appNames.clear();
        ApiData.appLinks.clear();
        ApiData.accountLink = "";
        ApiData.privacyPolicyUrl = "";
        ApiData.deviceToken = null;
        AppData.rateUsShown = false;
        AppData.sharedImagePath = null;
    }

    /** Opens the screen that parent started for request 111, as the system would. */
    public static <T extends Activity> T open(Activity parent, Class<T> type) {
        ShadowActivity.IntentForResult next = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(111, next.requestCode);
        T child = Robolectric.buildActivity(type, next.intent).setup().get();
        requests.put(child, next.intent);
        return child;
    }

    /** Hands a finished child's result back to the parent that opened it. */
    public static void returnResult(Activity parent, Activity child) {
        // A parent only gets a result after the child has finished; the result data is always null
        // here.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(), null);
    }

    /** Writes a PNG into external storage, as a picked image. */
    public static File imageFile(String name, Bitmap bitmap) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The top left pixel of the image Glide put into the view (faded in or not), or 0 before it is there. */
    public static int shownPixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // During a cross-fade the view holds a TransitionDrawable whose second layer is the
            // loaded image.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // A return of 0 also stands for a loaded image whose top-left pixel is fully transparent
        // black.
        return drawable instanceof GlideDrawable ? ((GlideBitmapDrawable) drawable.getCurrent()).getBitmap().getPixel(0, 0) : 0;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it returns without failing, so callers
        // check the condition themselves afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One more idle runs anything posted during the last round.
        idle();
    }
}
