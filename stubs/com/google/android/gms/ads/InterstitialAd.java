/*
 * Stand-in for the ad SDK, which is not served: only the members that the app calls. No ad ever
 * loads: isLoaded answers false and the listener is never called. As in the SDK, an ad must have
 * its unit id before it is asked to load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null)
            throw new IllegalStateException("loadAd needs the ad unit id first");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
