/*
 * Runnable, started on its own thread, that requests the more-apps list for the current app id and
 * passes the reply to AppListResponseHandler.
 */
package com.rennoto.dslr.Splash;

import com.rennoto.dslr.api.ApiClient;
import com.rennoto.dslr.api.ApiData;

class AppListFetcher implements Runnable {
    final SplashActivity activity;

    AppListFetcher(SplashActivity activity) {this.activity=activity;}

    @Override
    public void run() {
        ApiClient.request("", "fotogloble_splash/" + ApiData.appId + "/1", false, new AppListResponseHandler(this));
    }
}
