// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import javax.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
