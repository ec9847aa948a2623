/*
 * Takes only a message; the real one takes a status code, a message and a repair Intent.
 */
package com.google.android.gms.common;

/**
 * Plain stand-in for Play services' GooglePlayServicesRepairableException.
 */
public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
