/*
 * Takes a message; the real ApiException is built from a Status and reports getStatusCode().
 */
package com.google.android.gms.common.api;

/**
 * Plain stand-in for Play services' ApiException (a failed API call, e.g. sign-in).
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
