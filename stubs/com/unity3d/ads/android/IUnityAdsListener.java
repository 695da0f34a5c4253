// Stand-in for Unity Ads 1.x's listener (the ad service can't be had here): the calls MainActivity implements.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
    void onShow();

    void onHide();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onFetchCompleted();

    void onFetchFailed();
}
