// Stand-in for Firebase Auth's FirebaseAuthException: an auth failure with the service's error
// code (e.g. ERROR_EMAIL_ALREADY_IN_USE, ERROR_WEAK_PASSWORD) and message.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
