/*
 * The callbacks lack the real class's onCodeAutoRetrievalTimeOut(String).
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Plain stand-in for Firebase Auth's PhoneAuthProvider: only the types that the callers name.
 * Nothing starts a phone verification here, so no callback is called.
 */
public class PhoneAuthProvider {

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
