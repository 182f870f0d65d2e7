// Stand-in for the hosted search service's Index: finds the documents of the Firestore stand-in's collection
// of its name whose text fields contain the query (ignoring case); answers {"hits":[{...fields, "objectID"}]}
// to the handler on the main looper, at most 20 hits, like the service's default page.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Index {
    private static final int HITS_PER_PAGE = 20;
    private final Client client;
    private final String name;

    Index(Client client, String name) {
        this.client = client;
        this.name = name;
    }

    public void searchAsync(Query query, CompletionHandler handler) {
        if (client.applicationId.isEmpty() || client.apiKey.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> handler.requestCompleted(null, new AlgoliaException("Invalid Application-ID or API key")));
            return;
        }
        String text = query.query.toLowerCase(Locale.ROOT);
        FirebaseFirestore.getInstance().collection(name).get().addOnSuccessListener(snapshot -> {
            List<Map<String, Object>> hits = new ArrayList<>();
            for (QueryDocumentSnapshot document : snapshot) {
                if (hits.size() < HITS_PER_PAGE && document.getData().values().stream()
                        .anyMatch(value -> value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(text))) {
                    Map<String, Object> hit = new HashMap<>(document.getData());
                    hit.put("objectID", document.getId());
                    hits.add(hit);
                }
            }
            handler.requestCompleted(new JSONObject(Collections.singletonMap("hits", hits)), null);
        });
    }
}
