// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory database.
package com.google.firebase.firestore;

import java.util.Map;

import tasks.Task;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    /** A snapshot of the document, which does not exist when it was never written. */
    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.completed(new DocumentSnapshot(db, path, db.read(path)));
    }

    /** Replaces the document's fields. */
    public Task<Void> set(Map<String, Object> data) {
        db.write(path, data, false);
        return FirebaseFirestore.completed(null);
    }

    /** SetOptions.merge(): the given fields replace their old values, the others stay. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        db.write(path, data, true);
        return FirebaseFirestore.completed(null);
    }
}
