/*
 * Tests the splash screen against the local apps-API server: the launcher is built from the
 * manifest, the app list arrives over HTTP on another thread, and TestSupport.await and idle run
 * the main looper until its answer shows. Each test resets shared statics and starts the server
 * first; offline cases remove the active network through Robolectric's connectivity shadow.
 * Started activities, toasts and permission requests are read back from Robolectric's shadows
 * rather than run.
 */
package com.rennoto.dslr.Splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.webkit.*;
import android.widget.*;
import com.rennoto.dslr.Activities.*;
import com.rennoto.dslr.*;
import com.rennoto.dslr.Exit.ExitActivity;
import com.rennoto.dslr.api.ApiData;
import com.rennoto.dslr.gcm_notification.RegistrationIntentService;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // startApi does nothing while the server from an earlier test is still up.
        TestSupport.startApi();
    }

    /** Opens the manifest's launcher and waits for the app-list answer. */
    private SplashActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cast fails if the manifest's launcher is not SplashActivity.
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        GridView grid = splash.findViewById(R.id.grid_More_Apps);
        // The grid gets its item listener once the answer is handled; await gives up after about
        // five seconds without failing, so offline launches still return.
        TestSupport.await(() -> grid.getOnItemClickListener() != null);
        return splash;
    }

    private void goOffline() {
        // With no active network info the app sees itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The second app's icon as shown, to 4 bits a channel (Glide keeps RGB_565). */
    private static int iconColor(GridView grid) {
        // The mask keeps alpha and the top four bits of each colour channel, so 0xFF1287E3 and
        // 0xFF1080E0 both read as 0xFF1080E0.
        return TestSupport.shownPixel(grid.getChildAt(1).findViewById(R.id.imglogo)) & 0xFFF0F0F0;
    }

    private Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next start, and null
        // once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchWritesDefaultsOnceAndStartOpensHome() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        SplashActivity splash = launch();
        assertFalse(prefs.getBoolean("FirstChecked", true));
        assertEquals(0, prefs.getInt("fileCount", -1));
        assertFalse(prefs.getBoolean("SetRateUs", true));
        // Changing the values and launching again shows the defaults are written only on the first
        // run, not on every launch.
        prefs.edit().putInt("fileCount", 3).putBoolean("SetRateUs", true).apply();
        launch();
        assertEquals(3, prefs.getInt("fileCount", -1));
        assertTrue(prefs.getBoolean("SetRateUs", false));

        assertTrue(splash.findViewById(R.id.ll_Start).isShown());
        splash.findViewById(R.id.ll_Start).performClick();
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        // The home screen is started for result with request code 111, the code TestSupport.open
        // expects.
        assertEquals(111, started.requestCode);
    }

    @Test
    public void moreAppsGridShowsTheOtherAppsAndOpensTheirLinks() throws Exception {
        SplashActivity splash = launch();
        GridView grid = splash.findViewById(R.id.grid_More_Apps);
        // The server lists its three apps less the asking one, hence two cells; waiting for the
        // icon colour as well makes sure Glide has drawn the second icon.
        TestSupport.await(() -> grid.getChildCount() == 2 && iconColor(grid) == 0xFF1080E0);
        assertEquals(2, grid.getChildCount());
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.txtname)).getText().toString());
        assertEquals("Collage Maker", ((TextView) grid.getChildAt(1).findViewById(R.id.txtname)).getText().toString());
        assertEquals(0xFF1080E0, iconColor(grid));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.collage", view.getDataString());

        // From here a start with no matching activity throws ActivityNotFoundException, which the
        // app turns into the toast checked below.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAnswerLeavesListsEmptyAndLinksToast() throws Exception {
        // With the server stopped the app-list request fails, while the network itself stays
        // connected.
        TestSupport.stopApi();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the request on its own thread time to fail; idling then delivers the outcome on
        // the main looper.
        Thread.sleep(300);
        TestSupport.idle();
        assertTrue(ApiData.appLinks.isEmpty());
        splash.findViewById(R.id.llMore).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(splash).clickMenuItem(R.id.privacy_policy);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(splash));
    }

    @Test
    public void moreOpensTheAccountLink() throws Exception {
        SplashActivity splash = launch();
        splash.findViewById(R.id.llMore).performClick();
        // The More button and the More menu item lead to the same account link.
        assertEquals("market://search?q=pub:Example+Studio", nextStarted(splash).getDataString());
        shadowOf(splash).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Example+Studio", nextStarted(splash).getDataString());
    }

    @Test
    public void privacyPolicyShowsTheAnswersPage() throws Exception {
        SplashActivity splash = launch();
        shadowOf(splash).clickMenuItem(R.id.privacy_policy);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, nextStarted(splash)).setup().get();
        WebView webView = web.findViewById(R.id.wvPrivacyPolicy);
        // The page address is the privacy_policy the server answered, built from its base URL and
        // the asking app's id.
        assertEquals("http://localhost:8765/privacy/1", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client keeps http links inside the WebView (false) and hands mailto links to another
        // app (true), which shows up as the next started activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:8765/privacy/1"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:dslr@localhost"));
        assertEquals("mailto:dslr@localhost", nextStarted(web).getDataString());
    }

    @Test
    public void rateOpensTheStoreOrToasts() throws Exception {
        SplashActivity splash = launch();
        shadowOf(splash).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.rennoto.dslr", nextStarted(splash).getDataString());
        shadowOf(app).checkActivities(true);
        // The same item, once no store app can be resolved, falls back to a toast.
        shadowOf(splash).clickMenuItem(R.id.rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsksForStorageThenSendsTheBanner() throws Exception {
        SplashActivity splash = launch();
        String read = "android.permission.READ_EXTERNAL_STORAGE";
        shadowOf(app).denyPermissions(read);
        shadowOf(splash).clickMenuItem(R.id.share);
        // Asking for a permission both records the request and starts the platform's
        // REQUEST_PERMISSIONS activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(splash).getAction());
        // A denied answer (-1 is PERMISSION_DENIED) must not ask again: the last recorded request
        // stays the same object.
        splash.onRequestPermissionsResult(5, new String[]{read}, new int[]{-1});
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());

        shadowOf(app).grantPermissions(read);
        // Once granted, the same request code leads on to the share chooser.
        splash.onRequestPermissionsResult(5, new String[]{read},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = nextStarted(splash);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppData.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(splash.getExternalCacheDir(), "image.png");
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The banner is written to image.png in the external cache at 320 pixels wide before it is
        // shared.
        assertEquals(320, BitmapFactory.decodeFile(image.getPath()).getWidth());
    }

    @Test
    public void backOnlineAsksTheExitScreen() throws Exception {
        SplashActivity splash = launch();
        // The no answer comes first because it must leave the splash running for the yes round.
        for (int id : new int[]{R.id.exit_no, R.id.exit_yes}) {
            splash.onBackPressed();
            Intent exitIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
            exit.findViewById(id).performClick();
            assertTrue(exit.isFinishing());
            // receiveResult matches the exit intent to the pending request and delivers the exit
            // screen's result code.
            shadowOf(splash).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
            assertEquals(id == R.id.exit_yes, splash.isFinishing());
        }
    }

    @Test
    public void backOfflineNeedsASecondPressWithinTwoSeconds() throws Exception {
        goOffline();
        SplashActivity splash = launch();
        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press starts over with
        // a toast; clearing the toasts first proves it is a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        splash.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // A press within the window finishes the splash, and offline no exit screen is started.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void adSlotsOnlineAndOffline() throws Exception {
        SplashActivity splash = launch();
        // Online, one native ad view fills the container and the banner layout stays invisible.
        View adUnit = ((ViewGroup) splash.findViewById(R.id.native_ad_container)).getChildAt(0);
        assertEquals("Test ad (native_fb_placement)", ((TextView) adUnit.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Learn more", ((TextView) adUnit.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.banner_layout).getVisibility());

        goOffline();
        splash = launch();
        // Offline, the banner layout shows instead, the list title is gone and no native ad is
        // added.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ll_list_title).getVisibility());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.native_ad_container)).getChildCount());
    }

    @Test
    public void pushTokenReachesApiData() throws Exception {
        launch();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test builds RegistrationIntentService
        // and runs its intent by hand; idling then delivers whatever it posted.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        TestSupport.idle();
        assertNotNull(ApiData.deviceToken);
        assertEquals(PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", null), ApiData.deviceToken);
    }

    @Test
    public void tokenNotSentLeavesDeviceTokenAsItWas() throws Exception {
        launch();
        ApiData.deviceToken = "earlier";
        // commit writes synchronously, so the flag is false before the broadcast arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("device_token", "new").putBoolean("sentTokenToServer", false).commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("registrationComplete"));
        TestSupport.idle();
        // With sentTokenToServer false, the registration broadcast leaves ApiData.deviceToken
        // untouched.
        assertEquals("earlier", ApiData.deviceToken);
    }
}
