// Stand-in for the ad SDK's interstitial (com.google.android.gms.ads): no ad service is here,
// so no ad ever loads, and there is nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is dropped, so onAdClosed never fires, unlike the SDK.
     */
    public void setAdListener(AdListener adListener) {
    }
}
