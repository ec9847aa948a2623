/*
 * Holds the Basic-auth user and password that the request classes encode into their Authorization
 * header. Both are read once from system properties when the class loads. It also holds the form
 * content type and an in-memory count of ad events that resets with the process.
 */
package com.welvedex.mall.earn.cash.util;

import android.content.Context;
import android.util.Log;

/** Basic-auth credentials of the backend (system properties "earn.api.user" / "earn.api.password"). */
public class ApiCredentials {

    public static final String username = System.getProperty("earn.api.user", "earnapp");
    public static final String password = System.getProperty("earn.api.password", "earnapp-pass");
    public static final String contentType = "application/x-www-form-urlencoded; charset=UTF-8";

    private static int adEvents;

    /** Counts an ad callback (loaded, clicked, left the app). */
    public static void recordAdEvent(Context context) {
        adEvents++;
        Log.d("ApiCredentials", "ad event " + adEvents + " in " + context);
    }
}
