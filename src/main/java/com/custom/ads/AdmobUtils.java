/*
 * Holds one interstitial in a static field: initInterstitial builds it for the ad unit, starts
 * loading it and returns it, and destroy detaches the listener and drops that stored reference.
 * showInterstitialAd acts on whatever ad it is passed, so destroy clears its listener only when
 * that ad is the stored one.
 */
package com.custom.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtils {
    private static InterstitialAd interstitialAd;

    public static InterstitialAd initInterstitial(String adUnit, Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnit);
        // loadAd returns before the ad arrives, so isLoaded stays false for a while and showing
        // the ad at once takes the go-on-at-once path.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    // Shows a loaded ad while the activity runs and goes on when it closes; otherwise goes on at once.
    public static void showInterstitialAd(InterstitialAd ad, Boolean isRunning, Activity activity, Runnable callback) {
        if (ad == null || !ad.isLoaded() || !isRunning) {
            callback.run();
            return;
        }
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                callback.run();
            }
        });
        ad.show();
    }

    public static void destroy() {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
    }
}
