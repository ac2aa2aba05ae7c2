package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ad stand-in for a banner that layouts hold. No ad network is reached and no ad is ever shown:
 * the view stays empty.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    /** loadAd under its short name. */
    public void a(c_2 adRequest) {
        loadAd(adRequest);
    }
}
