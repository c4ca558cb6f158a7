// Stand-in for Cloud Firestore's FirebaseFirestoreException: the error a snapshot listener may be
// given. The in-memory store never fails, so listeners are always given null.
package com.google.firebase.firestore;

/**
 * Carries no code or message, unlike Firestore's, which has getCode().
 */
public class FirebaseFirestoreException extends Exception {
}
