package com.google.firebase.iid;

/**
 * Plain stand-in for Firebase's FirebaseInstanceId. There is no push
 * service here, so the token is empty.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always returns an empty string in this stub, unlike Firebase, which returns the registration
     * token or null before one exists.
     */
    public String getToken() {
        return "";
    }
}
