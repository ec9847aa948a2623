/*
 * Wraps one private SharedPreferences file, "user_session", which holds the user's id, mobile,
 * wallet, check-in date, game id and status flags. Every method reopens the file through prefs and
 * writes with apply. String getters return "" for a key never written and boolean ones return
 * false. So before login getUserId yields "", and requests go out with an empty user_id.
 */
package com.welvedex.mall.earn.cash.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user's state, kept in SharedPreferences. */
public class UserSession {

    private static final String PREFS = "user_session";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read in the same process sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isLoggedIn(Context context) {
        return prefs(context).getBoolean("logged_in", false);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("logged_in", loggedIn).apply();
    }

    public static void setUser(Context context, String userId) {
        put(context, "user_id", userId);
    }

    public static String getUserId(Context context) {
        return get(context, "user_id");
    }

    public static String getUserInfo(Context context) {
        // Missing keys show as empty, so before anything is saved this returns "id= mobile=
        // wallet=".
        return "id=" + getUserId(context) + " mobile=" + get(context, "mobile") + " wallet=" + get(context, "wallet");
    }

    public static void saveMobile(Context context, String mobile) {
        put(context, "mobile", mobile);
    }

    public static void setWallet(Context context, String wallet) {
        put(context, "wallet", wallet);
    }

    /** The key that signs the JWTs sent to the backend (system property "earn.jwt.secret"). */
    public static String getSecretKey(Context context) {
        // Comes from a system property rather than the prefs file, so it is the same for every
        // user on the device.
        return System.getProperty("earn.jwt.secret", "earn-app-jwt-secret-key");
    }

    public static String getCheckInDate(Context context) {
        return get(context, "check_in_date");
    }

    public static void setCheckInDate(Context context, String date) {
        put(context, "check_in_date", date);
    }

    public static String getGameId(Context context) {
        return get(context, "game_id");
    }

    public static void setGameId(Context context, String gameId) {
        put(context, "game_id", gameId);
    }

    public static void markOpened(Context context, boolean opened) {
        prefs(context).edit().putBoolean("store_opened", opened).apply();
    }

    public static void setTaskCompleted(Context context, boolean completed) {
        prefs(context).edit().putBoolean("task_completed", completed).apply();
    }
}
