// Stand-in for Cloud Firestore's PersistentCacheSettings (accepted; the in-memory database keeps no cache to bound).
package com.google.firebase.firestore;

public final class PersistentCacheSettings implements LocalCacheSettings {
    private PersistentCacheSettings() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSizeBytes(long sizeBytes) {
            return this;
        }

        public PersistentCacheSettings build() {
            return new PersistentCacheSettings();
        }
    }
}
