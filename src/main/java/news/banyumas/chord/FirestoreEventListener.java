package news.banyumas.chord;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

// Routes a Firestore query result to the handler chosen by the action index.
public final class FirestoreEventListener implements EventListener {
    public final int action;
    public final Object owner;
    public final Object argument;

    /**
     * The types of owner and argument must match the chosen action, since onEvent casts them
     * without checking.
     */
    public FirestoreEventListener(int action, Object owner, Object argument) {
        this.action = action;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException error) {
        switch (this.action) {
            case 0:
                MainActivity.onChordSearchResult((MainActivity) this.owner, (String) this.argument, (QuerySnapshot) value, error);
                return;
            case 1:
                MainActivity.onArtistSearchResult((MainActivity) this.owner, (String) this.argument, (QuerySnapshot) value, error);
                return;
            // Every action other than 0 or 1 expects owner to be an ArtistListScrollListener and
            // argument to be a List.
            default:
                ArtistListScrollListener.handleArtistScrollSnapshot((ArtistListScrollListener) this.owner, (List) this.argument, (QuerySnapshot) value, error);
                return;
        }
    }
}
