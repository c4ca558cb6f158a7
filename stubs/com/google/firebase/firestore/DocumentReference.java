// Stand-in for Cloud Firestore's DocumentReference: a document path in the stand-in store. set()
// stores at once (as Firestore's local cache does) and its Task completes later on the main
// thread; get() answers later on the main thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return firestore.collection(path + "/" + collectionPath);
    }

    /** Replaces the document with the object's properties (nested objects and lists too). */
    public Task<Void> set(Object data) {
        firestore.write(path, data);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // This completes on the next main-loop turn; Firestore waits for the server to accept the
        // write.
        firestore.post(() -> source.setResult(null));
        return source.getTask();
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        firestore.post(() -> source.setResult(firestore.read(path)));
        return source.getTask();
    }
}
