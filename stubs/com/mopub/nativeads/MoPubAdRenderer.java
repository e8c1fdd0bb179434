/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The one type that MoPubNative.registerAdRenderer takes: draws an ad from its own layout.
 */
public abstract class MoPubAdRenderer {
    private final int layoutId;

    MoPubAdRenderer(int layoutId) {
        this.layoutId = layoutId;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
