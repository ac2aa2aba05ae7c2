package com.google.android.gms.ads;

/**
 * Ad stand-in: the listener of an ad load. No ad ever loads, so it is never called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
