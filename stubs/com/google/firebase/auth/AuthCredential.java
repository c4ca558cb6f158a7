// Stand-in for Firebase Auth's AuthCredential: the email and password a user re-authenticates
// with (made by EmailAuthProvider.getCredential).
package com.google.firebase.auth;

public class AuthCredential {

    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
