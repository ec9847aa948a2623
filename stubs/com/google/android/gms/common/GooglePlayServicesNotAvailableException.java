/*
 * Takes a message, while the real constructor takes an int error code.
 */
package com.google.android.gms.common;

/**
 * Plain stand-in for Play services' GooglePlayServicesNotAvailableException.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
