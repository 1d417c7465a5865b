/*
 * Runs on the IntentService worker thread, which keeps the blocking token fetch off the main
 * thread. A failed fetch still stores a null token with the flag false and still sends the
 * broadcast, so the listener always hears back.
 */
package com.rennoto.dslr.gcm_notification;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.rennoto.dslr.R;

/**
 * Gets a push token, stores it as "device_token" with "sentTokenToServer" in the default shared
 * preferences, then sends the local "registrationComplete" broadcast that TokenReceiver waits for.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * The system builds the service through this no-argument constructor, which names the worker
     * thread.
     */
    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = null;
        try {
            token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), "GCM");
        } catch (Exception e) {
            Log.d("RegistrationService", "Failed to get a token", e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("device_token", token)
                .putBoolean("sentTokenToServer", token != null)
                .apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
