package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdSize: SMART_BANNER, the size the callers use.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
