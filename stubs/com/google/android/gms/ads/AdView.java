/*
 * Loads even when setAdSize and setAdUnitId were never called, since both are ignored; the real
 * AdView throws IllegalStateException from loadAd then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Plain stand-in for Google Mobile Ads' banner AdView. It is an empty view: ads never fill, so
 * a load reports "no fill" (error code 3) to the listener, posted on the main thread.
 */
public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(AdSize size) {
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
}
