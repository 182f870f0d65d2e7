/*
 * Routes Firestore query snapshots into ListActivity by kind. Kinds 0 to 4 hand the event to one
 * of five collectLargeChunkChords methods, together with the activity and target as an ArrayList
 * to collect into. Any other kind treats target itself as the ListActivity and calls
 * onChordsLoaded, ignoring the activity field.
 */
package news.banyumas.chord;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public final class SnapshotListener implements EventListener {
  public final int kind;

  // the result list for kinds 0..4, the ListActivity otherwise
  public final Object target;

  // the ListActivity whose adapter shows the rows of kinds 0..4
  public final ListActivity activity;

  /**
   * Leaves activity null. With kinds 0 to 4, that null is what the collect method receives as its
   * activity.
   */
  public SnapshotListener(Object target, int kind) {
    this(null, target, kind);
  }

  public SnapshotListener(ListActivity activity, Object target, int kind) {
    this.activity = activity;
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onEvent(Object value, FirebaseFirestoreException error) {
    switch (kind) {
      case 0:
        // The cast throws ClassCastException unless target is an ArrayList or null. The same holds
        // for kinds 1 to 4.
        ListActivity.collectLargeChunkChordsA(activity, (ArrayList) target, (QuerySnapshot) value, error);
        return;
      case 1:
        ListActivity.collectLargeChunkChordsB(activity, (ArrayList) target, (QuerySnapshot) value, error);
        return;
      case 2:
        ListActivity.collectLargeChunkChordsC(activity, (ArrayList) target, (QuerySnapshot) value, error);
        return;
      case 3:
        ListActivity.collectLargeChunkChordsD(activity, (ArrayList) target, (QuerySnapshot) value, error);
        return;
      case 4:
        ListActivity.collectLargeChunkChordsE(activity, (ArrayList) target, (QuerySnapshot) value, error);
        return;
      default:
        // Here target must be the ListActivity, or null. The activity field plays no part in this
        // branch.
        ListActivity.onChordsLoaded((ListActivity) target, (QuerySnapshot) value, error);
        return;
    }
  }
}
