/*
 * onAdFailedToLoad passes the code on to a(int), while in the real AdListener onAdFailedToLoad is
 * an empty callback.
 */
package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdListener (pre-v20 API), under the member names the
 * callers override: a() onAdClosed, a(int) / onAdFailedToLoad(int) (one callback, two names),
 * c() onAdLeftApplication, d() onAdLoaded, e() onAdOpened. Ads never fill, so only the
 * failure callback is ever called.
 */
public class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
