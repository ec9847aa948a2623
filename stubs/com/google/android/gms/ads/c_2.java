package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdRequest under its letter name. It carries nothing:
 * no ad is ever served.
 */
public class c_2 {

    /** AdRequest.Builder under its letter name; a() is build(). */
    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
