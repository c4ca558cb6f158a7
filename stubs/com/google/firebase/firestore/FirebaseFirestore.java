// Stand-in for Cloud Firestore's FirebaseFirestore: a small in-memory document store, one per
// FirebaseApp (that is, per running Application). Documents are kept as maps of their properties
// (the object given to set(), turned into a map with Gson) under their slash path; reads answer
// later on the main thread, and snapshot listeners hear again after every set() that changes
// their result, as the real database does. It starts empty.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final Type DATA_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();

    private static FirebaseFirestore instance;

    private final FirebaseApp app;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Gson gson = new GsonBuilder()
            .serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();
    /** Document data by path; sorted, so a collection's documents come in id order. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseFirestore(app);
        }
        return instance;
    }

    /** Accepted and ignored: the store lives in memory whatever the settings say. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath, true));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, checkPath(documentPath, false));
    }

    void post(Runnable runnable) {
        mainThread.post(runnable);
    }

    void write(String path, Object object) {
        // Gson reads declared fields, private ones included, and ignores @PropertyName and
        // @Exclude; Firestore maps public fields and getters.
        JsonElement tree = gson.toJsonTree(object);
        if (!tree.isJsonObject()) {
            throw new IllegalArgumentException(
                    "Invalid data. Data must be a Map or a custom object, but it was: " + object);
        }
        documents.put(path, gson.fromJson(tree, DATA_TYPE));
        for (Watch watch : new ArrayList<>(watches)) {
            QuerySnapshot result = watch.query.run();
            if (!result.sameDocuments(watch.lastResult)) {
                watch.deliver(result);
            }
        }
    }

    DocumentSnapshot read(String path) {
        return new DocumentSnapshot(this, path, documents.get(path));
    }

    /** The documents directly inside a collection, in id order. */
    List<DocumentSnapshot> children(String collectionPath) {
        String prefix = collectionPath + "/";
        List<DocumentSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                children.add(new DocumentSnapshot(this, path, entry.getValue()));
            }
        }
        return children;
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(query, listener);
        watches.add(watch);
        watch.deliver(query.run());
        return () -> watches.remove(watch);
    }

    <T> T toObject(Map<String, Object> data, Class<T> type) {
        // Gson builds a class even without a no-arg constructor; Firestore's mapper throws for
        // one.
        return gson.fromJson(gson.toJsonTree(data), type);
    }

    /** Trims outer slashes; a collection path has an odd number of segments, a document's even. */
    static String checkPath(String path, boolean collection) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        String[] segments = trimmed.split("/", -1);
        for (String segment : segments) {
            if (segment.isEmpty()) {
                throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not be empty or contain //.");
            }
        }
        if ((segments.length % 2 == 1) != collection) {
            throw new IllegalArgumentException("Invalid " + (collection ? "collection" : "document")
                    + " reference. " + (collection ? "Collection" : "Document") + " references must have an "
                    + (collection ? "odd" : "even") + " number of segments, but " + path + " has "
                    + segments.length);
        }
        return trimmed;
    }

    /** A registered snapshot listener and the result it last heard. */
    private final class Watch {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        QuerySnapshot lastResult;

        Watch(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver(QuerySnapshot result) {
            lastResult = result;
            post(() -> {
                if (watches.contains(this)) {
                    listener.onEvent(result, null);
                }
            });
        }
    }
}
