package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdListener under its letter name: a() onAdClosed,
 * a(int) onAdFailedToLoad, c() onAdLeftApplication, d() onAdLoaded, e() onAdOpened.
 * Ads never fill, so only a(int) is ever called.
 */
public class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
