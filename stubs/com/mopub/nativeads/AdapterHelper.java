/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.nativeads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * The ad's view, drawn from its renderer's own layout; the given binder is not drawn with.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd ad, ViewBinder viewBinder) {
        Log.d("MoPub", "native ad view created");
        return ad.createAdView(context, parent);
    }
}
