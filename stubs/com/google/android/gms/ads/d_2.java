package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdSize under its letter name; j is the size the
 * callers use (SMART_BANNER).
 */
public class d_2 {

    public static final d_2 j = new d_2();
}
