// Stand-in for Cloud Firestore's ListenerRegistration: what addSnapshotListener returns; remove()
// stops the listener, so it hears nothing more.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
