/*
 * Gathers several listener interfaces into one object: Task completion, activity results,
 * FloatingSearchView query-text and menu events, suggestion binding, and the interfaces from
 * package f. Each callback forwards unchanged to a static MainActivity method, with the held
 * activity as the first argument. The only state is that activity reference, so the same instance
 * can be registered with every source.
 */
package news.banyumas.chord;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import f.i_2;
import f.n_2;

import java.util.List;

import news.banyumas.chord.helpers.BetterActivityResult;

public final class MainActivityCallbacks implements tasks.OnCompleteListener, BetterActivityResult.OnActivityResult, f.a_2,
    FloatingSearchView.OnQueryChangeListener, FloatingSearchView.OnMenuItemClickListener,
    SearchSuggestionsAdapter.OnBindSuggestionCallback, n_2 {
  /**
   * Fixed at construction and passed to each forwarded call; while any source still holds this
   * listener, the activity stays reachable through this field.
   */
  public final MainActivity activity;

  public MainActivityCallbacks(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * The raw List is neither cast nor checked here; whatever the caller supplied goes straight
   * through.
   */
  @Override
  public void a(i_2 result, List purchases) {
    MainActivity.onPurchasesReceived(activity, result, purchases);
  }

  public void b(i_2 result) {
    MainActivity.onSetupResult(activity, result);
  }

  @Override
  public void onActionMenuItemSelected(MenuItem item) {
    MainActivity.onSearchMenuItemClicked(activity, item);
  }

  /**
   * The cast throws ClassCastException for any non-null result that is not an ActivityResult.
   * Register this object only where the delivered value has that type.
   */
  @Override
  public void onActivityResult(Object result) {
    MainActivity.onActivityResultReceived(activity, (ActivityResult) result);
  }

  @Override
  public void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int itemPosition) {
    MainActivity.onBindSuggestion(activity, suggestionView, leftIcon, textView, item, itemPosition);
  }

  @Override
  public void onComplete(tasks.Task task) {
    MainActivity.onTaskComplete(activity, task);
  }

  @Override
  public void onSearchTextChanged(String oldQuery, String newQuery) {
    MainActivity.onSearchTextChanged(activity, oldQuery, newQuery);
  }
}
