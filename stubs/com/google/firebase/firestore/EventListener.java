// Stand-in for Cloud Firestore's EventListener: hears a snapshot listener's results.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
