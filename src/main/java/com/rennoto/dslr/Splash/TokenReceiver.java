/*
 * Picks up the device token once registration reports success. On each broadcast it reads the
 * default shared preferences and, only when "sentTokenToServer" is true, copies "device_token"
 * into ApiData and logs it under the activity's tag.
 */
package com.rennoto.dslr.Splash;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rennoto.dslr.api.ApiData;

class TokenReceiver extends BroadcastReceiver {
    final SplashActivity activity;

    TokenReceiver(SplashActivity activity) {this.activity=activity;}

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
        if (sentToken) {
            // If no token is stored, the null default is copied into ApiData.deviceToken.
            ApiData.deviceToken = sharedPreferences.getString("device_token", null);
            Log.d(activity.logTag, "onReceive() called with: DEVICE_ID[ " + ApiData.deviceToken + " ]");
        }
    }
}
