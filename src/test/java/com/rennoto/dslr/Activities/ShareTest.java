/*
 * Robolectric tests of ShareActivity, fed a green 8 by 6 PNG through AppData.sharedImagePath. They
 * check the shown image, the send intent each button builds, the toast for an app that is not
 * installed, back without a result, and the rate prompt. The prompt depends on the SetRateUs
 * preference and appears after a delay run on the paused main looper.
 */
package com.rennoto.dslr.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import com.rennoto.dslr.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * These are the same default preferences ShareActivity reads, so tests can seed SetRateUs and
     * check what was written.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private File image;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        image = TestSupport.imageFile("shared.png", bitmap);
        AppData.sharedImagePath = image.getPath();
    }

    private ShareActivity share() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static void wait(int millis) {
        // Advances the main looper's clock, so posts delayed within that window run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsTheImageAndSendsItToEachApp() throws Exception {
        ShareActivity share = share();
        ImageView shown = share.findViewById(R.id.iv_Show_Image);
        // The image loads asynchronously, so the test waits. A pixel value of 0 means nothing is
        // drawn yet.
        TestSupport.await(() -> TestSupport.shownPixel(shown) != 0);
        assertEquals(Color.GREEN, TestSupport.shownPixel(shown));
        int[] buttons = {R.id.iv_facebook, R.id.iv_whatsapp, R.id.iv_instagram};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        // Each button sends ACTION_SEND to its own package, with the saved file's file URI as the
        // stream.
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // More wraps the same stream in a system chooser.
        share.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(image), inner.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void missingAppToasts() {
        // checkActivities makes starting an unresolvable intent fail, and the activity reports
        // that failure with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity share = share();
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesWithoutResult() {
        ShareActivity share = share();
        // Back finishes without setting a result, which leaves RESULT_CANCELED, so the caller
        // stays open.
        share.findViewById(R.id.iv_Back_Save).performClick();
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
    }

    @Test
    public void rateDialogShowsOnceARunUnlessRatedAndLaterStoresFalse() {
        image.delete(); // a loaded image's fade-in would move the clock
        // With SetRateUs true, no dialog appears even after a full second.
        prefs.edit().putBoolean("SetRateUs", true).commit();
        share();
        wait(1000);
        assertNull(ShadowDialog.getLatestDialog());
        prefs.edit().putBoolean("SetRateUs", false).commit();
        share();
        // With false, the dialog appears between 400 and 500 ms after start.
        wait(400);
        assertNull(ShadowDialog.getLatestDialog());
        wait(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Later closes the dialog and stores false.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.getBoolean("SetRateUs", true));
        // A third screen in the same run opens no new dialog, so the latest dialog is still the
        // old one.
        share();
        wait(1000);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateNowStoresTrueAndOpensTheStore() {
        ShareActivity share = share();
        // With no SetRateUs stored, the prompt also shows by 500 ms.
        wait(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rateitnow).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("SetRateUs", false));
        // The store intent targets this app's package id.
        assertEquals("market://details?id=com.rennoto.dslr&hl=en", shadowOf(share).getNextStartedActivity().getDataString());
    }
}
