// Stand-in for Unity Ads 1.x (the ad service can't be had here): init fetches at once, and show()
// plays a stand-in video through to its end.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        fetched = true;
        // Fetched synchronously here, while Unity Ads fetches over the network later.
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean canShowAds() {
        return fetched;
    }

    public static void show() {
        listener.onShow();
        listener.onVideoStarted();
        // The stand-in has no reward items, and its video is never skipped.
        listener.onVideoCompleted(null, false);
        listener.onHide();
    }
}
