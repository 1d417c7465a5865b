package com.rennoto.dslr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.rennoto.dslr.api.ApiData;

import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import appsapi.AppsApiServer;

/** Shared by the tests and the start launcher. */
public final class TestSupport {
    private static AppsApiServer server;

    /** Starts the apps-API stand-in where Constants.BASE_URL points, with its shipped three apps. */
    public static void startApi() throws Exception {
        if (server == null) {
            try {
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

    /** Clears what a run keeps between screens, and the broadcast manager of an earlier test's app. */
    public static void reset() throws Exception {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        ApiData.appIcons.clear();
        ApiData.appNames.clear();
        ApiData.appLinks.clear();
        ApiData.accountLink = "";
        ApiData.privacyPolicyUrl = "";
        ApiData.deviceToken = null;
        AppData.rateUsShown = false;
        AppData.sharedImagePath = null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }
}
