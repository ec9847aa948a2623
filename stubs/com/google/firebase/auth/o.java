package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase Auth's PhoneAuthProvider.OnVerificationStateChangedCallbacks
 * (letter name): a(String, n) onCodeSent, a(m) onVerificationCompleted,
 * a(c.d.c.c_2) onVerificationFailed. Nothing starts a phone verification here, so none is
 * called.
 */
public abstract class o {

    public void a(String verificationId, n forceResendingToken) {
    }

    public abstract void a(m credential);

    public abstract void a(c.d.c.c_2 e);
}
