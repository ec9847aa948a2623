/*
 * Needs no initialized FirebaseApp, unlike the real getInstance(), which throws
 * IllegalStateException when none exists.
 */
package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase Auth's FirebaseAuth. The callers only fetch the instance.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
