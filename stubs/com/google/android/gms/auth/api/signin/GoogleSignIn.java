/*
 * Ignores the options, so the account carries whatever extras the answer holds; a real account has
 * an e-mail only when requestEmail() was asked for.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.api.ApiException;

/**
 * Plain stand-in for Google Sign-In's GoogleSignIn. There is no Google account service here:
 * whoever answers the sign-in Intent (a test, or the start example doing the host's part) puts
 * the account in the result Intent as three String extras:
 *   "id"    the account id      (GoogleSignInAccount.getId())
 *   "email" the e-mail address  (GoogleSignInAccount.getEmail())
 *   "name"  the display name    (GoogleSignInAccount.getDisplayName())
 * A result Intent with an "id" or an "email" extra gives a successful task with that account;
 * a missing Intent, or one with neither, gives a failed task whose getResult(ApiException.class)
 * throws ApiException.
 */
public class GoogleSignIn {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || (!data.hasExtra(EXTRA_ID) && !data.hasExtra(EXTRA_EMAIL))) {
            return new Task<GoogleSignInAccount>(null, new ApiException("12501: sign-in cancelled or failed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME));
        return new Task<GoogleSignInAccount>(account, null);
    }
}
