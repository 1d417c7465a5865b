package com.rennoto.dslr.Activities;

import com.google.android.gms.ads.a_2;

class MainAdmobAdListener extends a_2 {

    final MainActivity activity;

    MainAdmobAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // do nothing.
    }

    /**
     * Starts a new request through loadAdmobAd whenever this callback runs.
     */
    @Override
    public void b() {
        activity.loadAdmobAd();
    }

    @Override
    public void c() {
        // do nothing.
    }
}
