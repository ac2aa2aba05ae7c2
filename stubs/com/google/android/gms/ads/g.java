package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad stand-in: InterstitialAd under its short names.
 */
public class g extends InterstitialAd {

    public g(Context context) {
        super(context);
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** loadAd. */
    public void a(c_2 adRequest) {
        loadAd(adRequest);
    }

    /** setAdListener. */
    public void a(a_2 adListener) {
        setAdListener(adListener);
    }

    /** isLoaded. */
    public boolean a() {
        return isLoaded();
    }

    /** show. */
    public void b() {
        show();
    }
}
