package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase Auth's PhoneAuthCredential (letter name); j() is getSmsCode().
 */
public class m {

    private final String smsCode;

    public m(String smsCode) {
        this.smsCode = smsCode;
    }

    public String j() {
        return smsCode;
    }
}
