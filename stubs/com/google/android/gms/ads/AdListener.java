// Stand-in for AdMob's AdListener (the ad service can't be had here): only what GoogleAd overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
