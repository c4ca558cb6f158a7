// Stand-in for Cloud Firestore's DocumentSnapshot: one document as read, or a missing one.
package com.google.firebase.firestore;

import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {

    private final FirebaseFirestore firestore;
    final String id;
    /** The document's properties; null when the document does not exist. */
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.id = path.substring(path.lastIndexOf('/') + 1);
        this.data = data;
    }

    /** The document mapped onto the class (properties it lacks are ignored); null if missing. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : firestore.toObject(data, valueType);
    }

    boolean sameAs(DocumentSnapshot other) {
        return id.equals(other.id) && Objects.equals(data, other.data);
    }
}
