package com.google.android.gms.ads;

/**
 * Ad stand-in: AdRequest under its short name; c_2.a is its builder and a() is build().
 */
public class c_2 extends AdRequest {

    public static class a extends AdRequest.Builder {

        public c_2 a() {
            return new c_2();
        }
    }
}
