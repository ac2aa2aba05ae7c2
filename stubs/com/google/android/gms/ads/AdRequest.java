package com.google.android.gms.ads;

/**
 * Ad stand-in (no ad library is served and no ad network is reached): an ad request that carries
 * nothing.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
