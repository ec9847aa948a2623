package com.facebook.accountkit;

/**
 * Plain stand-in for Facebook Account Kit's AccountKit (letter name); f() is
 * getCurrentAccessToken(). Nobody signs in through Account Kit here, so there is none (null).
 */
public class b_2 {

    public static Object f() {
        return null;
    }
}
