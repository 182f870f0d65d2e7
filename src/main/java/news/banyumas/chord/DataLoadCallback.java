/*
 * Callback pair holding an activity and a second object. On task completion it hands the remote
 * config and the task to MainActivity, and on success it hands the fetched document and its
 * reference to ReadActivity.
 */
package news.banyumas.chord;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import tasks.OnCompleteListener;
import tasks.OnSuccessListener;
import tasks.Task;

public final class DataLoadCallback implements OnCompleteListener, OnSuccessListener {
    public final AppCompatActivity activity;
    /**
     * Must be a FirebaseRemoteConfig for the completion path and a DocumentReference for the
     * success path, or the cast fails.
     */
    public final Object target;

    public DataLoadCallback(AppCompatActivity activity, Object target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity.onRemoteConfigFetched((MainActivity) this.activity, (FirebaseRemoteConfig) this.target, task);
    }

    @Override
    public final void onSuccess(Object result) {
        ReadActivity.onDocumentFetched((ReadActivity) this.activity, (DocumentReference) this.target, (DocumentSnapshot) result);
    }
}
