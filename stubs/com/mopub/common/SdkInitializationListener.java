/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
