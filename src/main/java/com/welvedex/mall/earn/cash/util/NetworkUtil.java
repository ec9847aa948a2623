/*
 * Gives every screen one lazily created Volley queue and a connectivity check. getRequestQueue is
 * synchronized, so two first calls on different threads cannot build two queues.
 */
package com.welvedex.mall.earn.cash.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Tells whether the device has a connected network, and holds the app's one Volley request queue.
 */
public class NetworkUtil {

    private static RequestQueue requestQueue;

    /** The queue every screen sends through: its dispatcher threads are started once, not per request. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context is stored rather than the caller's, so the long-lived queue
            // keeps no reference to an activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is up, for example in airplane mode, which
        // yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
