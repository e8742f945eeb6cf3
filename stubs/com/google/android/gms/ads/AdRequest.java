/*
 * Stand-in for the ad SDK, which is not served: only the members that the app calls. A request
 * carries nothing, since no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
