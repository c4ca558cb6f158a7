// Stand-in for Firebase Auth's FirebaseAuthException: an auth failure with the service's message;
// the error code (e.g. ERROR_EMAIL_ALREADY_IN_USE) is part of how the stand-in builds it.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String errorCode, String message) {
        // The errorCode is dropped here; Firebase keeps it for getErrorCode().
        super(message);
    }
}
