/*
 * Loads further pages of an artist-name range as the user scrolls to the end of the list that
 * ListActivity first filled. ListActivity owns the paging state: isScrolling, isLastItemReached,
 * lastVisible, the progress bar and the adapter, and this listener reads and writes those fields
 * directly. A drag arms a load. Reaching the bottom while armed fires one Firestore query for the
 * next 20 artists after lastVisible. appendArtists then adds the results to the same list the
 * adapter displays and either moves the cursor or marks the end.
 */
package news.banyumas.chord;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import news.banyumas.chord.models.Chords;

class ArtistListScrollListener extends RecyclerView.OnScrollListener {
    final ListActivity listActivity;
    /**
     * queryTitle is the lower bound of the name range and queryEndTitle the first name excluded
     * from it.
     */
    final String queryTitle;
    final String queryEndTitle;
    /**
     * The same list instance the adapter holds, so rows added here show after
     * notifyDataSetChanged.
     */
    final List list;

    public ArtistListScrollListener(ListActivity listActivity, String queryTitle, String queryEndTitle, List list) {
        this.listActivity = listActivity;
        this.queryTitle = queryTitle;
        this.queryEndTitle = queryEndTitle;
        this.list = list;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only a user drag arms the next page load.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            this.listActivity.isScrolling = true;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast needs a LinearLayoutManager, which applyArtistListSnapshot installs before it
        // adds this listener.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int childCount = linearLayoutManager.getChildCount();
        int itemCount = linearLayoutManager.getItemCount();
        // True when the last item is on screen: e.g. first visible position 12 plus 8 attached
        // children equals 20 items.
        if (this.listActivity.isScrolling && findFirstVisibleItemPosition + childCount == itemCount && !this.listActivity.isLastItemReached) {
            // Disarmed before querying, so later onScrolled calls in the same gesture send no
            // duplicate request.
            this.listActivity.isScrolling = false;
            this.listActivity.progressBar.setVisibility(View.VISIBLE);
            this.listActivity.firestore.collection("artists").orderBy("artist_name").startAt(this.queryTitle).endBefore(this.queryEndTitle).startAfter(this.listActivity.lastVisible).limit(20L).addSnapshotListener(new FirestoreEventListener(2, this, this.list));
        }
    }

    static void handleArtistScrollSnapshot(ArtistListScrollListener listener, List list, QuerySnapshot querySnapshot, FirebaseFirestoreException firestoreException) {
        listener.appendArtists(querySnapshot, firestoreException);
    }

    private void appendArtists(@Nullable QuerySnapshot querySnapshot, @Nullable FirebaseFirestoreException firestoreException) {
        // A failed query brings no snapshot; the next drag asks again.
        if (firestoreException != null) {
            return;
        }
        // An empty page means the range is used up.
        if (querySnapshot.isEmpty()) {
            this.listActivity.isLastItemReached = true;
            this.listActivity.progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        for (QueryDocumentSnapshot queryDocumentSnapshot : querySnapshot) {
            if (queryDocumentSnapshot.get("artist_name") != null) {
                Chords chords = queryDocumentSnapshot.toObject(Chords.class);
                chords.setId(queryDocumentSnapshot.getId());
                chords.setArtist_id(queryDocumentSnapshot.getString("id"));
                chords.setArtist_name(queryDocumentSnapshot.getString("artist_name"));
                this.list.add(chords);
            }
        }
        this.listActivity.chordsAdapter.notifyDataSetChanged();
        // The page's last document becomes the cursor for the next page, even if it was skipped
        // above for lacking artist_name.
        this.listActivity.lastVisible = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
        // A page shorter than the 20 requested means nothing is left; e.g. 13 rows sets the flag
        // and stops further loads.
        if (querySnapshot.size() < 20) {
            this.listActivity.isLastItemReached = true;
        }
        this.listActivity.progressBar.setVisibility(View.INVISIBLE);
    }
}
