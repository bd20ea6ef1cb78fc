// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

/** serverTimestamp() in a written map becomes the server's time. */
public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
