/*
 * Attaches a prepared adapter to the activity's more-apps grid; showMoreApps hands it to
 * runOnUiThread so the grid is changed on the UI thread.
 */
package com.rennoto.dslr.Splash;

class SetAdapterTask implements Runnable {
    final SplashActivity activity;
    final AppListAdapter adapter;

    SetAdapterTask(SplashActivity activity, AppListAdapter adapter) {this.activity=activity;
    this.adapter=adapter;}

    @Override
    public void run() {
        activity.moreAppsGrid.setAdapter(adapter);
    }
}
