/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * The banner's place in a layout. With no ad server there is nothing to show in it.
 */
public class MoPubView extends FrameLayout {
    private String adUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        Log.d("MoPub", "banner loadAd " + adUnitId);
    }

    public void destroy() {
        removeAllViews();
        Log.d("MoPub", "banner destroyed " + adUnitId);
    }
}
