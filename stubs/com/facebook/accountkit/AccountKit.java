package com.facebook.accountkit;

/**
 * Plain stand-in for Facebook Account Kit's AccountKit. Nobody signs in through Account Kit
 * here, so there is no current access token (null).
 */
public class AccountKit {

    public static Object getCurrentAccessToken() {
        return null;
    }
}
