/*
 * Stand-in for the ad SDK, which is not served: only the members that the app calls. No ad ever
 * loads, so no listener method is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
