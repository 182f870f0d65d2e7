// Stand-in for the hosted search service's CompletionHandler: receives the answer or the error of a request.
package com.algolia.search.saas;

import org.json.JSONObject;

public interface CompletionHandler {
    void requestCompleted(JSONObject content, AlgoliaException error);
}
