/*
 * Sets up AdMob ads for an activity: a banner loaded into the layout's adVi view, and an
 * interstitial. The interstitial is requested at once and requested again after every close, so
 * one is usually cached when showInterstitial runs. Both requests mark the device id from the
 * tester_id resource as a test device.
 */
package com.solritia.hypnosistrancesimulator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAd extends Application {
    Activity activity;

    public InterstitialAd interstitial;

    /**
     * The context must be the activity whose content view holds adVi, because it is cast to
     * Activity and searched for the banner view.
     */
    public GoogleAd (Context context) {
        activity = (Activity) context;
        initInterstitial(context);
        initBanner(context);
    }

    private void initBanner(Context context) {
        AdView mAdView = (AdView) activity.findViewById(R.id.adVi);

        AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();
        adRequestBannerBuilder.addTestDevice(context.getString(R.string.tester_id));
        AdRequest adRequestBanner = adRequestBannerBuilder.build();

        mAdView.loadAd(adRequestBanner);
    }

    private void initInterstitial(Context context) {
//        Initialization of an interstitial Google AdMob advertising
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.banner_inter));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(context.getString(R.string.tester_id));
        final AdRequest adRequest = adRequestBuilder.build();

        // Reusing the same request after each close reloads the single interstitial object, so the
        // next showInterstitial call can find it loaded.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Upon completion, we request a new one.
                interstitial.loadAd(adRequest);
            }
        });
        interstitial.loadAd(adRequest);
    }

    /**
     * Waits delay milliseconds on the calling thread's looper, then shows the interstitial only if
     * it has finished loading; otherwise nothing is shown. new Handler() needs a looper, so call
     * this from the main thread.
     */
    public void showInterstitial(int delay){
        // Show interstitial Google AdMob advertising
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitial!=null && interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        }, delay);
    }
}
