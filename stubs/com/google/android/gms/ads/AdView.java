// Stand-in for AdMob's banner view (the ad service can't be had here): a plain view that keeps the
// request it was sent; the layout gives it a background so the banner's place shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
