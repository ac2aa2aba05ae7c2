package com.google.android.gms.ads;

/**
 * Ad stand-in: AdListener under its short name; a() is onAdLoaded().
 */
public abstract class a_2 extends AdListener {

    public void a() {
    }

    @Override
    public void onAdLoaded() {
        a();
    }
}
