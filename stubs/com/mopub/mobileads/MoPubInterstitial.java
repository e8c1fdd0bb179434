/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onInterstitialLoaded on the main thread after this returns.
     */
    public void load() {
        Log.d("MoPub", "interstitial load " + adUnitId);
        // This stub always reports a load, with no ad request and no network. The real SDK
        // requests an ad and can report onInterstitialFailed instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                ready = true;
                Log.d("MoPub", "interstitial loaded " + adUnitId);
                listener.onInterstitialLoaded(MoPubInterstitial.this);
            }
        });
    }

    /**
     * True once loaded and until shown.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * After this, a load still under way reports nothing.
     */
    public void destroy() {
        listener = null;
        ready = false;
        Log.d("MoPub", "interstitial destroyed " + adUnitId);
    }

    public void show() {
        ready = false;
        Log.d("MoPub", "interstitial shown " + adUnitId);
        listener.onInterstitialShown(this);
    }
}
