// Stand-in for the hosted search service's client: each index searches the Firestore stand-in's collection of
// the same name. An empty application id or API key makes every search fail, as bad credentials do.
package com.algolia.search.saas;

public class Client {
    final String applicationId;
    final String apiKey;

    public Client(String applicationId, String apiKey) {
        this.applicationId = applicationId;
        this.apiKey = apiKey;
    }

    public Index getIndex(String indexName) {
        return new Index(this, indexName);
    }
}
