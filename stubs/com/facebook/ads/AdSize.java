/*
 * Holds no dimensions, unlike the real BANNER_HEIGHT_50, which is 50 dp tall.
 */
package com.facebook.ads;

/**
 * Plain stand-in for Facebook Audience Network's AdSize; BANNER_HEIGHT_50 is the size the
 * callers use.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
