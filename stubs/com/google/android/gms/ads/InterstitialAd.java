package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad stand-in for a full-screen ad. No ad network is reached: a load never completes, isLoaded
 * stays false and no listener is called, so the app's "show when loaded" paths show nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
