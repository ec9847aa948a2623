package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdSize; j is the size the callers use (SMART_BANNER).
 */
public class AdSize {

    public static final AdSize j = new AdSize();
}
