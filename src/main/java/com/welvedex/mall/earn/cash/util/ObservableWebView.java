/*
 * A WebView that forwards every scroll change to at most one registered callback, passing the new
 * and old left/top positions.
 */
package com.welvedex.mall.earn.cash.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll position changes to a callback.
 */
public class ObservableWebView extends WebView {

    private OnScrollChangedCallback onScrollChangedCallback;

    /**
     * Only the attribute-set constructor exists, which suits inflation from a layout.
     */
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, WebView handles scrolls alone; setting a new callback replaces the
        // old one, and null removes it.
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedCallback {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
