/*
 * Clears the pending-exit flag two seconds after a first offline back press, so a later press has
 * to be doubled again.
 */
package com.rennoto.dslr.Splash;

class ResetBackPressTask implements Runnable {
     final SplashActivity activity;

    ResetBackPressTask(SplashActivity activity) {this.activity=activity;}

    @Override
    public void run() {
        activity.exitPending = false;

    }
}
