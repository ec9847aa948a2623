/*
 * Loads even without an ad unit id, since setAdUnitId is ignored; the real InterstitialAd throws
 * IllegalStateException from loadAd when none was set.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for Google Mobile Ads' InterstitialAd (pre-v20 API); isLoaded()/show() are
 * also written a()/b(). Ads never fill: a load reports "no fill" (error code 3) to the
 * listener, posted on the main thread; it is never loaded and nothing is shown.
 */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean a() {
        return isLoaded();
    }

    public void show() {
    }

    public void b() {
        show();
    }
}
