// Stand-in for Cloud Firestore's FirebaseFirestoreSettings: holds the local cache settings.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    public static final long CACHE_SIZE_UNLIMITED = -1;

    private final LocalCacheSettings cacheSettings;

    FirebaseFirestoreSettings(LocalCacheSettings cacheSettings) {
        this.cacheSettings = cacheSettings;
    }

    public LocalCacheSettings getCacheSettings() {
        return cacheSettings;
    }

    public static final class Builder {
        private LocalCacheSettings cacheSettings;

        /**
         * Copies only the cache settings; the real builder also keeps host and SSL settings.
         */
        public Builder(FirebaseFirestoreSettings settings) {
            cacheSettings = settings.cacheSettings;
        }

        public Builder setLocalCacheSettings(LocalCacheSettings settings) {
            cacheSettings = settings;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(cacheSettings);
        }
    }
}
