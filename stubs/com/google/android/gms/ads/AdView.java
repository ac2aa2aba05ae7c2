package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Ad stand-in for a banner that layouts hold. No ad network is reached and no ad is ever shown:
 * the container stays empty, so like a banner with no ad it takes no height with wrap_content.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
