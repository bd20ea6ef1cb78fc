// Stand-in for Cloud Firestore, which no registry here serves: a small in-memory database in this process.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    /** A reference under a new unique id; nothing is written. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++)
            id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /** Writes data as a new document with a generated id. */
    public Task<DocumentReference> add(Object data) {
        final DocumentReference reference = document();
        return firestore.write(collectionPath, () -> {
            reference.documents().put(reference.getId(), Mapper.toMap(data));
            return reference;
        });
    }
}
