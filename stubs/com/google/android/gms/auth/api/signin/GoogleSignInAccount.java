package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google Sign-In's GoogleSignInAccount, under the letter names the callers
 * use: p() getId, k() getEmail, l() getDisplayName.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String p() {
        return id;
    }

    public String k() {
        return email;
    }

    public String l() {
        return displayName;
    }
}
