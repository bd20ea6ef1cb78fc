// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    TreeMap<String, Map<String, Object>> documents() {
        return firestore.documents(collectionPath);
    }

    /** Replaces the document with data. */
    public Task<Void> set(Object data) {
        return firestore.write(collectionPath, () -> {
            documents().put(id, Mapper.toMap(data));
            return null;
        });
    }

    /** With SetOptions.merge(), writes only data's fields, creating the document if needed. */
    public Task<Void> set(Object data, SetOptions options) {
        return firestore.write(collectionPath, () -> {
            Map<String, Object> document = documents().get(id);
            if (document == null)
                documents().put(id, document = new HashMap<>());
            document.putAll(Mapper.toMap(data));
            return null;
        });
    }

    /** Changes the given fields; fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        return firestore.write(collectionPath, () -> {
            Map<String, Object> document = documents().get(id);
            if (document == null)
                throw new FirebaseFirestoreException("No document to update: " + collectionPath + "/" + id);
            document.putAll(Mapper.toMap(data));
            return null;
        });
    }
}
