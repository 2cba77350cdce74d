// Stand-in for the ad SDK's AdListener (com.google.android.gms.ads).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdClosed here; the SDK class has more callbacks.
     */
    public void onAdClosed() {
    }
}
