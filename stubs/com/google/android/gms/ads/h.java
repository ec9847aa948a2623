package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for Google Mobile Ads' InterstitialAd under its letter name: a(String)
 * setAdUnitId, a(a_2) setAdListener, a(c_2) loadAd, a() isLoaded, b() show. Ads never fill:
 * a load reports "no fill" (error code 3) to the listener, posted on the main thread; it is
 * never loaded and nothing is shown.
 */
public class h {

    private a_2 listener;

    public h(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
