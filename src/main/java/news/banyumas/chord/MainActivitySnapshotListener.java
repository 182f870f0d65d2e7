/*
 * Fans Firestore snapshot events out to eleven static MainActivity handlers, choosing one by the
 * integer kind fixed at construction. Each handler gets the activity, the event value cast to
 * QuerySnapshot, and the error. One class therefore serves every query listener, with the kind
 * number as the only link between a registration and its handler.
 */
package news.banyumas.chord;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

public final class MainActivitySnapshotListener implements EventListener {
  /**
   * Kinds 0 to 9 each select their own handler, in the order of the switch. 10 and every other
   * value, negatives included, land on onYoutubeLoaded, so an unexpected kind is never rejected.
   */
  public final int kind;

  public final MainActivity activity;

  public MainActivitySnapshotListener(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onEvent(Object value, FirebaseFirestoreException error) {
    switch (kind) {
      case 0:
        // Casting null succeeds, so an event carrying only an error still reaches the handler,
        // with a null snapshot.
        MainActivity.onHistoryLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 1:
        MainActivity.onNewChordsLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 2:
        MainActivity.onPopularThisWeekLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 3:
        MainActivity.onMostPlayedLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 4:
        MainActivity.onFavoritesLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 5:
        MainActivity.onPopularArtistsLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 6:
        MainActivity.onNewArtistsLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 7:
        MainActivity.onPlayAlsoLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 8:
        MainActivity.onMostPlayedWeekLoaded(activity, (QuerySnapshot) value, error);
        return;
      case 9:
        MainActivity.onSpotifyLoaded(activity, (QuerySnapshot) value, error);
        return;
      default:
        MainActivity.onYoutubeLoaded(activity, (QuerySnapshot) value, error);
        return;
    }
  }
}
