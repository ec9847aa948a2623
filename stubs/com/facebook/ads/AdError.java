/*
 * Carries only a message, unlike the real AdError, which also holds an error code read through
 * getErrorCode().
 */
package com.facebook.ads;

/**
 * Plain stand-in for Facebook Audience Network's AdError.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
