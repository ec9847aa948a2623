/*
 * requestEmail() records nothing here; the real one adds the e-mail scope.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Plain stand-in for Google Sign-In's GoogleSignInOptions: the stand-in sign-in asks for
 * nothing, so the options carry nothing.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
