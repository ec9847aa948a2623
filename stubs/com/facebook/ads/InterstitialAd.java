/*
 * Keeps neither the context nor the placement id; the real InterstitialAd loads its ad for that
 * placement id.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for Facebook Audience Network's InterstitialAd. Ads never fill: loadAd()
 * reports onError(ad, "No fill") to the listener, posted on the main thread; nothing is shown.
 * destroy() drops the listener, so a pending report reaches no one.
 */
public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        });
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
