/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.mobileads;

/**
 * The stand-in never fails a load, so it names no error.
 */
public enum MoPubErrorCode {
}
