// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: no account for the email, or
// credentials of another account.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
