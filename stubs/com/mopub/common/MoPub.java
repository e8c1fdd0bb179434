/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPub {
    /**
     * Reports onInitializationFinished on the main thread after this returns, as the real
     * initialization is asynchronous.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        Log.d("MoPub", "initializeSdk " + configuration.adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("MoPub", "initialization finished");
                listener.onInitializationFinished();
            }
        });
    }
}
