package com.google.firebase.auth;

/**
 * Plain stand-in for Firebase Auth's PhoneAuthProvider.ForceResendingToken (letter name).
 */
public class n {
}
