package com.google.firebase;

/**
 * Plain stand-in for Firebase's FirebaseException.
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
