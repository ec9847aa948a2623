/*
 * Built through a public constructor, which the real PhoneAuthCredential does not offer.
 */
package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase Auth's PhoneAuthCredential.
 */
public class PhoneAuthCredential {

    private final String smsCode;

    public PhoneAuthCredential(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
