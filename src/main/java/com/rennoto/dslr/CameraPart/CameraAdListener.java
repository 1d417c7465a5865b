package com.rennoto.dslr.CameraPart;

import com.google.android.gms.ads.a_2;

class CameraAdListener extends a_2 {

    final CameraActivity activity;

    CameraAdListener(CameraActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads the next interstitial once one is closed.
     */
    @Override
    public void b() {
        activity.loadInterstitialAd();
    }
}
