/*
 * Built through a public constructor here, unlike the real account, which app code receives from
 * sign-in and cannot construct.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google Sign-In's GoogleSignInAccount: the account id, e-mail address and
 * display name.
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

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
