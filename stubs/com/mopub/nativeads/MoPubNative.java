/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd ad);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubAdRenderer staticRenderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        Log.d("MoPub", "native renderer registered " + renderer.getClass().getSimpleName());
        if (renderer instanceof MoPubStaticNativeAdRenderer) {
            staticRenderer = renderer;
        }
    }

    /**
     * Serves one plain static ad to onNativeLoad on the main thread after this returns.
     */
    public void makeRequest(RequestParameters requestParameters) {
        Log.d("MoPub", "native request " + adUnitId + " " + requestParameters.desiredAssets);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Log.d("MoPub", "native ad loaded " + adUnitId);
                listener.onNativeLoad(new NativeAd(staticRenderer));
            }
        });
    }

    /**
     * After this, a request still under way reports nothing.
     */
    public void destroy() {
        listener = null;
        Log.d("MoPub", "native destroyed " + adUnitId);
    }
}
