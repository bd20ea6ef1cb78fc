// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/** A document's id and its fields as they were when the snapshot was taken. */
public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = new HashMap<>(data);
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        return Mapper.toObject(data, valueType);
    }
}
