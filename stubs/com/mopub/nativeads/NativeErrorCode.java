/* Stand-in for the ad SDK: no network, no real ads. See README.md. */
package com.mopub.nativeads;

/**
 * The stand-in never fails a request, so it names no error.
 */
public enum NativeErrorCode {
}
