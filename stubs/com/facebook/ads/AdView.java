/*
 * Starts hidden (GONE), so the banner takes no room in the layout, unlike the real AdView, which
 * stays visible.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Plain stand-in for Facebook Audience Network's banner AdView. It is an empty view: ads never
 * fill, and the callers set no banner listener, so loadAd() and destroy() do nothing.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
