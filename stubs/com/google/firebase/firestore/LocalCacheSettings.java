// Stand-in for Cloud Firestore's LocalCacheSettings: memory or persistent cache.
package com.google.firebase.firestore;

public interface LocalCacheSettings {
}
