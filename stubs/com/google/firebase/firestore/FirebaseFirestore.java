// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory document database, seeded from
// seed.json (stubs/, on the classpath). Task results and snapshot listeners arrive on the main looper.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tasks.Task;
import tasks.TaskCompletionSource;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Documents by path ("chords/c01", "chords/c01/ranks/2024-4-2"); a value is replaced, never changed. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings(PersistentCacheSettings.newBuilder().build());

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.seed();
        }
        return instance;
    }

    /** For tests: from now on getInstance() answers a new, empty database. */
    public static synchronized void reset() {
        instance = new FirebaseFirestore();
    }

    /** For tests: from now on getInstance() answers a new database seeded from seed.json. */
    public static synchronized void reseed() {
        instance = null;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    /** Null unless the cache is persistent, as with the real client. */
    public PersistentCacheIndexManager getPersistentCacheIndexManager() {
        return settings.getCacheSettings() instanceof PersistentCacheSettings ? new PersistentCacheIndexManager() : null;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** The documents of every collection with this id, whatever their parent. */
    public Query collectionGroup(String collectionId) {
        return new Query(this, collectionId, true);
    }

    private void seed() {
        try (Reader in = new InputStreamReader(FirebaseFirestore.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Map<String, Map<String, Map<String, Object>>> seed =
                    gson.fromJson(in, new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
            seed.forEach((collection, docs) -> docs.forEach((id, data) -> write(collection + "/" + id, data, false)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized Map<String, Object> read(String path) {
        return documents.get(path);
    }

    /** Stores numbers the way Firestore does (whole numbers as Long, FieldValue increments added), then tells every listener to look again. */
    synchronized void write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> doc = new HashMap<>();
        if (merge && documents.containsKey(path)) {
            doc.putAll(documents.get(path));
        }
        data.forEach((field, value) -> doc.put(field, value instanceof FieldValue ? ((FieldValue) value).applyTo(doc.get(field))
                : value instanceof Integer || value instanceof Short || value instanceof Byte
                ? Long.valueOf(((Number) value).longValue()) : value instanceof Float ? Double.valueOf((Float) value) : value));
        documents.put(path, Collections.unmodifiableMap(doc));
        for (Listener listener : listeners) {
            post(listener::refresh);
        }
    }

    synchronized void listen(Query query, EventListener<QuerySnapshot> target) {
        Listener listener = new Listener(query, target);
        listeners.add(listener);
        post(listener::refresh);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> Task<T> completed(T result) {
        TaskCompletionSource source = new TaskCompletionSource();
        post(() -> source.setResult(result));
        return source.task;
    }

    /** A snapshot listener: hears the query's result when registered and whenever a write changes it. */
    private static final class Listener {
        final Query query;
        final EventListener<QuerySnapshot> target;
        List<DocumentSnapshot> last;

        Listener(Query query, EventListener<QuerySnapshot> target) {
            this.query = query;
            this.target = target;
        }

        void refresh() {
            QuerySnapshot snapshot = query.snapshot();
            if (!snapshot.getDocuments().equals(last)) {
                last = snapshot.getDocuments();
                target.onEvent(snapshot, null);
            }
        }
    }
}
