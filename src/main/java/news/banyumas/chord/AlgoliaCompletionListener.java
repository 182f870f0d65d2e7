/*
 * Routes a finished Algolia request to one of three static MainActivity handlers, chosen by the
 * kind given at construction. Each handler receives the activity, the query that was sent, and the
 * result JSON or the error.
 */
package news.banyumas.chord;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.CompletionHandler;

import org.json.JSONObject;

// Dispatcher untuk hasil pencarian Algolia
public final class AlgoliaCompletionListener implements CompletionHandler {
  /**
   * 0 selects the search handler and 1 the suggestions handler. Every other value, negative ones
   * included, falls through to the artist handler.
   */
  public final int kind;
  public final MainActivity activity;
  public final String query;

  public AlgoliaCompletionListener(MainActivity activity, String query, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.query = query;
  }

  @Override
  public final void requestCompleted(JSONObject content, AlgoliaException error) {
    switch (kind) {
      case 0:
        MainActivity.onAlgoliaSearchResult(activity, query, content, error);
        return;
      case 1:
        MainActivity.onAlgoliaSuggestionsResult(activity, query, content, error);
        return;
      default:
        MainActivity.onAlgoliaArtistResult(activity, query, content, error);
        return;
    }
  }
}
