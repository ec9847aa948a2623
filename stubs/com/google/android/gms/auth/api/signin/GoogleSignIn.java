package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import c.d.b.a.i.e_2;

import com.google.android.gms.common.api.ApiException;

/**
 * Plain stand-in for Google Sign-In's GoogleSignIn. There is no Google account service here:
 * whoever answers the sign-in Intent (a test, or the start example doing the host's part) puts
 * the account in the result Intent as three String extras:
 *   "id"    the account id      (GoogleSignInAccount.p())
 *   "email" the e-mail address  (GoogleSignInAccount.k())
 *   "name"  the display name    (GoogleSignInAccount.l())
 * A result Intent with an "id" or an "email" extra gives a successful task with that account;
 * a missing Intent, or one with neither, gives a failed task whose a(ApiException.class)
 * throws ApiException.
 */
public class GoogleSignIn {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static e_2<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || (!data.hasExtra(EXTRA_ID) && !data.hasExtra(EXTRA_EMAIL))) {
            return new e_2<GoogleSignInAccount>(null, new ApiException("12501: sign-in cancelled or failed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME));
        return new e_2<GoogleSignInAccount>(account, null);
    }
}
