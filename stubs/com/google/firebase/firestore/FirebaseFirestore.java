// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

/**
 * One database for the whole process: collections of documents (field maps) kept by id. Results,
 * events and writes reach the app on the main thread, never inside the call that asked for them.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Query.Registration> registrations = new ArrayList<>();
    final Handler mainThread = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null)
            instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    TreeMap<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    /**
     * Runs change on the main thread, then raises the events of the listeners on that collection,
     * and only then completes the returned task with change's result or exception.
     */
    <T> Task<T> write(final String collectionPath, final Callable<T> change) {
        return Tasks.call(mainThread::post, () -> {
            T result = change.call();
            for (Query.Registration registration : new ArrayList<>(registrations)) {
                if (registration.query.collectionPath.equals(collectionPath))
                    registration.deliver();
            }
            return result;
        });
    }
}
