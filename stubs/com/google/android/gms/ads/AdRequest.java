// Stand-in for AdMob's AdRequest (the ad service can't be had here): only what GoogleAd calls.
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
