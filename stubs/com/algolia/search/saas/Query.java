// Stand-in for the hosted search service's Query: the text to search for.
package com.algolia.search.saas;

public class Query {
    final String query;

    public Query(String query) {
        this.query = query;
    }
}
