// Stand-in for Cloud Firestore's PersistentCacheIndexManager: cache indexes only speed up local queries,
// and the in-memory database needs none.
package com.google.firebase.firestore;

public final class PersistentCacheIndexManager {
    PersistentCacheIndexManager() {
    }

    public void enableIndexAutoCreation() {
    }
}
