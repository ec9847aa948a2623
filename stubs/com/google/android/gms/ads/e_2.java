package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Plain stand-in for Google Mobile Ads' banner AdView under its letter name (a(c_2) is
 * loadAd). It is an empty view: ads never fill, so a load reports "no fill" (error code 3) to
 * the listener, posted on the main thread.
 */
public class e_2 extends View {

    private a_2 listener;

    public e_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(d_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(a_2 listener) {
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
}
