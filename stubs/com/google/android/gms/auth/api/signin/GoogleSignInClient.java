package com.google.android.gms.auth.api.signin;

import android.content.Intent;

/**
 * Plain stand-in for Google Sign-In's GoogleSignInClient; getSignInIntent() gives a plain
 * Intent with the sign-in action, answered by whoever plays the host (see GoogleSignIn).
 */
public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
