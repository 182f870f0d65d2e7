/*
 * Runs the home screen. onCreate wires the search bar to one shared callbacks object and attaches
 * live Firestore queries. Each query's snapshots become Chords rows in a section that is hidden
 * when it is empty or has failed. Searches use the hosted index once a successful remote config
 * fetch has built client. Before that, and for any index that answers with an error, Firestore
 * prefix queries run instead. The two weekly ranking sections need a second fetch to turn rank
 * documents into chords. Billing connects at start to record owned subscriptions.
 */
package news.banyumas.chord;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.algolia.search.saas.AlgoliaException;
import com.algolia.search.saas.Client;
import com.algolia.search.saas.Query;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query.Direction;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import f.BillingClient;
import f.a_2;
import f.i_2;
import news.banyumas.chord.helpers.BetterActivityResult;
import news.banyumas.chord.helpers.SessionManager;
import news.banyumas.chord.models.ArtistSuggestion;
import news.banyumas.chord.models.Chords;
import tasks.Task;

/**
 * The home screen: sections of chords and artists, chips and section headers that open ListActivity,
 * and the search bar with its menu. Its listener classes reach it through the static handlers below.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The product id passed to launchBillingFlow once the subscribe dialog's connection succeeds.
     */
    static final String SUBSCRIPTION_ID = "chord_subscription";
    /**
     * This one object serves as the query, menu, suggestion-binding, purchase and billing-setup
     * listener, the voice result handler and the review completion listener.
     */
    final MainActivityCallbacks callbacks = new MainActivityCallbacks(this);
    /**
     * Built as a field initializer, so the registration happens during construction, before the
     * activity is started.
     */
    final BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    final Gson gson = new Gson();
    FloatingSearchView searchView;
    FirebaseFirestore db;
    /**
     * Holds the stored dark mode value, the reading history list and the subscribe flag used
     * below.
     */
    SessionManager session;
    BillingClient billingClient;
    ReviewManager reviewManager;
    /** The search service's client, made once the remote config has given its credentials. */
    Client client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is read and the night mode set before super.onCreate, so the activity is
        // first built in the saved mode.
        session = new SessionManager(getApplicationContext());
        applyDarkMode(session.getDarkModeValueFromPref());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db = FirebaseFirestore.getInstance();
        searchView = findViewById(R.id.floating_search_view);
        searchView.setOnQueryChangeListener(callbacks);
        searchView.setOnMenuItemClickListener(callbacks);
        searchView.setOnBindSuggestionCallback(callbacks);
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                search(searchSuggestion.getBody());
            }

            @Override
            public void onSearchAction(String currentQuery) {
                search(currentQuery);
            }
        });
        loadSections();
        // The index is the MainClickListener kind; 14 and up open the alphabet list.
        int[] clickable = {R.id.chip_collection, R.id.chip_most_played, R.id.chip_favorites, R.id.chip_newest,
                R.id.chip_youtube, R.id.chip_spotify, R.id.ll_most_played, R.id.ll_favorites, R.id.ll_new_chords,
                R.id.chip_artists, R.id.ll_history, R.id.ll_youtube, R.id.ll_spotify, R.id.chip_records,
                R.id.ll_popular_artists, R.id.ll_new_artists};
        // Every id in the array must exist in activity_main; a missing one makes findViewById
        // return null and this call throw.
        for (int kind = 0; kind < clickable.length; kind++) {
            findViewById(clickable[kind]).setOnClickListener(new MainClickListener(this, kind));
        }
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Fetching runs asynchronously, and client is assigned only in onRemoteConfigFetched after
        // a successful fetch, so searches made earlier use Firestore.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new DataLoadCallback(this, remoteConfig));
        billingClient = BillingClient.newBuilder(this).setListener(callbacks).build();
        // BillingStateListener queries owned subscriptions once this connection reports OK.
        billingClient.startConnection(new BillingStateListener(this));
        reviewManager = ReviewManagerFactory.create(this);
        // The callback is tied to this activity's lifecycle, so it is dropped when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this));
    }

    private void loadSections() {
        // This is null or empty until something has been read, and in that case the history
        // section's query is never attached.
        ArrayList<String> history = session.getArrayList("history");
        // whereIn takes at most ten values: the last ten ids read
        if (history != null && !history.isEmpty()) {
            // With 13 stored ids, subList(3, 13) keeps the last ten; with 4 ids, subList(0, 4)
            // keeps all of them.
            db.collection("chords").whereIn("id", history.subList(Math.max(0, history.size() - 10), history.size()))
                    .addSnapshotListener(new MainActivitySnapshotListener(this, 0));
        }
        // Snapshot listeners stay attached and fire again on each change, so every update rebuilds
        // the section with a new adapter.
        db.collection("chords").orderBy("created_at", Direction.DESCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 1));
        // ReadActivity writes this week's ranks under chords/{id}/ranks/{year-month-week}
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH starts at zero, so the third week of March gives year-2-3; the string
        // must match the stored "date" exactly.
        String week = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.WEEK_OF_MONTH);
        // A collection group query searches every "ranks" subcollection at once; the equality
        // filter plus ordering on another field needs a matching composite index in Firestore.
        db.collectionGroup("ranks").whereEqualTo("date", week).orderBy("favorite", Direction.DESCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 2));
        db.collection("chords").orderBy("looked", Direction.DESCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 3));
        db.collection("chords").orderBy("favorite", Direction.DESCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 4));
        db.collection("artists").orderBy("looked", Direction.DESCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 5));
        db.collection("artists").whereEqualTo("is_newcomer_artist", true).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 6));
        db.collection("chords").whereEqualTo("is_recommended", true).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 7));
        db.collectionGroup("ranks").whereEqualTo("date", week).orderBy("looked", Direction.DESCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 8));
        // Ascending, so the smallest values come first; orderBy leaves out documents that lack the
        // field.
        db.collection("chords").orderBy("spotify", Direction.ASCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 9));
        db.collection("chords").orderBy("youtube_music", Direction.ASCENDING).limit(10).addSnapshotListener(new MainActivitySnapshotListener(this, 10));
    }

    /**
     * The two booleans passed to showSection are artists and images; history, like most chord
     * sections, uses neither.
     */
    static void onHistoryLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_history, R.id.rv_history, false, false); }
    static void onNewChordsLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_new_chords, R.id.rv_new_chords, false, false); }
    /**
     * Ranked sections go through showRanked, because their snapshot holds rank documents rather
     * than chords.
     */
    static void onPopularThisWeekLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showRanked(s, e, R.id.ll_popular_week, R.id.rv_popular_week); }
    static void onMostPlayedLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_most_played, R.id.rv_most_played, false, false); }
    static void onFavoritesLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_favorites, R.id.rv_favorites, false, false); }
    /**
     * With artists true, each document's "id" field fills the artist id instead of the chord
     * number.
     */
    static void onPopularArtistsLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_popular_artists, R.id.rv_popular_artists, true, false); }
    static void onNewArtistsLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_new_artists, R.id.rv_new_artists, true, false); }
    static void onPlayAlsoLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_play_also, R.id.rv_play_also, false, false); }
    static void onMostPlayedWeekLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showRanked(s, e, R.id.ll_most_played_week, R.id.rv_most_played_week); }
    /**
     * Only the Spotify and YouTube Music sections pass images as true.
     */
    static void onSpotifyLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_spotify, R.id.rv_spotify, false, true); }
    static void onYoutubeLoaded(MainActivity a, QuerySnapshot s, FirebaseFirestoreException e) { a.showSection(s, e, R.id.ll_youtube, R.id.rv_youtube, false, true); }

    /** A rank document holds the chord's "id": the chords are fetched by those ids, kept in rank order. */
    private void showRanked(QuerySnapshot ranks, FirebaseFirestoreException error, int headerId, int listId) {
        List<String> ids = new ArrayList<>();
        // Rank documents are read with artists false, so their "id" field lands in numberId and is
        // collected from there.
        for (Chords rank : rows(ranks, error, false)) {
            ids.add(rank.getNumberId());
        }
        // With no ranks this week the section is hidden and no query is made, since Firestore
        // rejects whereIn with an empty list.
        if (ids.isEmpty()) {
            showRows(new ArrayList<>(), headerId, listId, false, false);
            return;
        }
        // This is a one-shot get, not a listener; it reruns only when the rank snapshot changes.
        // The rank query's limit of 10 keeps ids within the whereIn limit.
        db.collection("chords").whereIn("id", ids).get().addOnCompleteListener(task -> {
            // A failed fetch becomes an empty list, which hides the section.
            List<Chords> rows = rows(task.isSuccessful() ? task.getResult() : null, null, false);
            // The rows are sorted back into rank order: for ids [b, a] and fetched rows [a, b],
            // the indices 1 and 0 give [b, a].
            rows.sort(Comparator.comparingInt(row -> ids.indexOf(row.getNumberId())));
            showRows(rows, headerId, listId, false, false);
        });
    }

    private void showSection(QuerySnapshot snapshot, FirebaseFirestoreException error, int headerId, int listId, boolean artists, boolean images) {
        showRows(rows(snapshot, error, artists), headerId, listId, artists, images);
    }

    /** A section without rows (empty or failed) hides its header and list. */
    private void showRows(List<Chords> rows, int headerId, int listId, boolean artists, boolean images) {
        // Header and list share one visibility, so an empty section leaves no blank header behind.
        int visibility = rows.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(headerId).setVisibility(visibility);
        RecyclerView list = findViewById(listId);
        list.setVisibility(visibility);
        // A fresh layout manager and adapter are set on every call, replacing whatever rows the
        // list showed before.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ChordsAdapter(this, rows, artists, "", images));
    }

    private List<Chords> rows(QuerySnapshot snapshot, FirebaseFirestoreException error, boolean artists) {
        List<Chords> rows = new ArrayList<>();
        // An error or a null snapshot gives an empty list, so a live listener's failure hides rows
        // that were already shown.
        if (error == null && snapshot != null) {
            for (QueryDocumentSnapshot document : snapshot) {
                // The document id and the document's own "id" field are different values; row
                // stores both.
                rows.add(row(document.toObject(Chords.class), document.getId(), document.getString("id"), artists));
            }
        }
        return rows;
    }

    /** A search answer's hits as rows; objectID is the document's id. */
    private List<Chords> rows(JSONObject content, boolean artists) {
        List<Chords> rows = new ArrayList<>();
        // A missing "hits" array yields no rows instead of throwing.
        JSONArray hits = content.optJSONArray("hits");
        for (int i = 0; hits != null && i < hits.length(); i++) {
            JSONObject hit = hits.optJSONObject(i);
            rows.add(row(gson.fromJson(hit.toString(), Chords.class), hit.optString("objectID"), hit.optString("id"), artists));
        }
        return rows;
    }

    /** The document id opens the chord; the "id" field is the chord's number, or for an artist its artist id. */
    private static Chords row(Chords chords, String documentId, String id, boolean artists) {
        // The Chords object passed in is changed and returned as the same object.
        chords.setId(documentId);
        if (artists) {
            chords.setArtist_id(id);
        } else {
            chords.setNumberId(id);
        }
        return chords;
    }

    void search(String query) {
        // client is null until the remote config fetch has succeeded, so both chords and artists
        // are then searched in Firestore.
        if (client == null) {
            searchFirestore(query, 0);
            searchFirestore(query, 1);
            return;
        }
        // The chord and artist searches run in parallel, each with its own kind; an error on
        // either one falls back to Firestore for that half only.
        client.getIndex("chords").searchAsync(new Query(query), new AlgoliaCompletionListener(this, query, 0));
        client.getIndex("artists").searchAsync(new Query(query), new AlgoliaCompletionListener(this, query, 2));
    }

    /** Kind 0 finds chords by title prefix, kind 1 artists by name prefix. */
    private void searchFirestore(String query, int kind) {
        String field = kind == 0 ? "title" : "artist_name";
        db.collection(kind == 0 ? "chords" : "artists").orderBy(field).startAt(query).endAt(query + "\uf8ff").limit(20)
                .addSnapshotListener(new FirestoreEventListener(kind, this, query));
    }

    static void onSearchTextChanged(MainActivity a, String oldQuery, String newQuery) {
        // Clearing the text clears the suggestions; with no client there are no suggestions while
        // typing.
        if (newQuery.isEmpty()) {
            a.searchView.clearSuggestions();
        } else if (a.client != null) {
            a.client.getIndex("chords").searchAsync(new Query(newQuery), new AlgoliaCompletionListener(a, newQuery, 1));
        }
    }

    static void onAlgoliaSuggestionsResult(MainActivity a, String query, JSONObject content, AlgoliaException error) {
        // an answer for text the user has typed past is dropped
        if (error != null || !query.equals(a.searchView.getQuery())) {
            return;
        }
        List<ArtistSuggestion> suggestions = new ArrayList<>();
        // Hits are read as chords, and only their titles become suggestions.
        for (Chords chords : a.rows(content, false)) {
            suggestions.add(new ArtistSuggestion(chords.getTitle()));
        }
        a.searchView.swapSuggestions(suggestions);
    }

    static void onAlgoliaSearchResult(MainActivity a, String query, JSONObject content, AlgoliaException error) {
        if (error != null) {
            // An index error reruns the same query as a Firestore prefix search for chords.
            a.searchFirestore(query, 0);
        } else {
            a.showRows(a.rows(content, false), R.id.ll_search_chords, R.id.rv_search_chords, false, false);
        }
    }

    static void onAlgoliaArtistResult(MainActivity a, String query, JSONObject content, AlgoliaException error) {
        if (error != null) {
            // An index error reruns the same query as a Firestore prefix search for artists.
            a.searchFirestore(query, 1);
        } else {
            a.showRows(a.rows(content, true), R.id.ll_search_artists, R.id.rv_search_artists, true, false);
        }
    }

    static void onChordSearchResult(MainActivity a, String query, QuerySnapshot s, FirebaseFirestoreException e) {
        a.showSection(s, e, R.id.ll_search_chords, R.id.rv_search_chords, false, false);
    }

    static void onArtistSearchResult(MainActivity a, String query, QuerySnapshot s, FirebaseFirestoreException e) {
        a.showSection(s, e, R.id.ll_search_artists, R.id.rv_search_artists, true, false);
    }

    static void onBindSuggestion(MainActivity a, View suggestionView, ImageView leftIcon, TextView textView, SearchSuggestion item, int itemPosition) {
        textView.setText(item.getBody());
        leftIcon.setImageResource(R.drawable.ic_search_black_24dp);
    }

    static void onSearchMenuItemClicked(MainActivity a, MenuItem item) {
        int id = item.getItemId();
        // The recognizer's answer comes back to callbacks through activityLauncher, not through
        // onActivityResult.
        if (id == R.id.action_voice) {
            a.activityLauncher.launch(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), a.callbacks);
        } else if (id == R.id.action_dark_mode) {
            // The new value is saved before it is applied, because applying it can recreate the
            // activity, and onCreate reads the value back from the preference.
            boolean dark = !a.session.getDarkModeValueFromPref();
            a.session.saveDarkModeValueToPref(dark);
            applyDarkMode(dark);
        } else if (id == R.id.action_subscribe) {
            a.showSubscribeDialog();
        } else if (id == R.id.action_rate) {
            // The review request runs asynchronously, and callbacks receives its completion.
            a.reviewManager.requestReviewFlow().addOnCompleteListener(a.callbacks);
        } else if (id == R.id.action_share) {
            // The share text carries the Play Store link built from this app's package name.
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, a.getString(R.string.share_text, "https://play.google.com/store/apps/details?id=" + a.getPackageName()));
            a.startActivity(Intent.createChooser(share, a.getString(R.string.share)));
        } else if (id == R.id.action_exit) {
            a.finish();
        }
    }

    private static void applyDarkMode(boolean dark) {
        AppCompatDelegate.setDefaultNightMode(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void showSubscribeDialog() {
        // The root is null because the dialog supplies its own frame for the view.
        View view = getLayoutInflater().inflate(R.layout.suscribe_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_subscribe).setOnClickListener(v -> {
            // onSetupResult launches the purchase once the client is connected
            billingClient.startConnection(callbacks);
            // The dialog closes at once; the purchase screen appears later, only if the connection
            // succeeds.
            dialog.dismiss();
        });
        view.findViewById(R.id.button_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** The voice search's answer: its first result is searched. */
    static void onActivityResultReceived(MainActivity a, ActivityResult result) {
        Intent data = result.getData();
        // A cancelled recognizer, or one that returns no data, changes nothing.
        if (result.getResultCode() != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> spoken = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (spoken != null && !spoken.isEmpty()) {
            // The spoken text is placed in the bar, so the shown query matches the search that
            // runs.
            a.searchView.setSearchText(spoken.get(0));
            a.search(spoken.get(0));
        }
    }

    /** The review request's end: a review flow when granted, else the store page. */
    static void onTaskComplete(MainActivity a, Task task) {
        // Any failure of the request opens the store page through the market scheme instead.
        if (task.isSuccessful()) {
            a.reviewManager.launchReviewFlow(a, (ReviewInfo) task.getResult());
        } else {
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName())));
        }
    }

    static void onSetupResult(MainActivity a, i_2 result) {
        // When the response is not OK, nothing is shown and no purchase starts.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            a.billingClient.launchBillingFlow(a, SUBSCRIPTION_ID);
        }
    }

    static void onPurchasesReceived(MainActivity a, i_2 result, List purchases) {
        // This path only ever sets the flag to true; clearing it happens in
        // BillingStateListener.onPurchaseQueryResult.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            a.session.saveSubscribeValueToPref(true);
        }
    }

    static void onRemoteConfigFetched(MainActivity a, FirebaseRemoteConfig remoteConfig, Task task) {
        if (task.isSuccessful()) {
            // From this point on, both the search bar and text changes use the hosted index.
            a.client = new Client(remoteConfig.getString("search_application_id"), remoteConfig.getString("search_api_key"));
        }
    }

    /**
     * Each opener passes ListActivity a tag and the translated title of its list.
     */
    static void openCollection(MainActivity a, View v) { a.openList("collection", R.string.koleksi); }
    static void openMostPlayed(MainActivity a, View v) { a.openList("mostPlay", R.string.paling_sering_dimainkan); }
    static void openFavoriteList(MainActivity a, View v) { a.openList("mostFavorite", R.string.paling_favorit); }
    static void openNewestList(MainActivity a, View v) { a.openList("newest", R.string.chord_terbaru); }
    static void openYoutubeMusicList(MainActivity a, View v) { a.openList("youtube_music", R.string.youtube_music); }
    static void openSpotifyTop(MainActivity a, View v) { a.openList("spotify", R.string.spotify); }
    /**
     * The section openers delegate to the chip openers, so a chip and its section header open the
     * same list.
     */
    static void openMostPlayedSection(MainActivity a, View v) { openMostPlayed(a, v); }
    static void openFavoriteSection(MainActivity a, View v) { openFavoriteList(a, v); }
    static void openNewestSection(MainActivity a, View v) { openNewestList(a, v); }
    static void openArtistList(MainActivity a, View v) { a.openList("alphabetList", R.string.daftar_artis); }
    static void openHistoryList(MainActivity a, View v) { a.openList("history", R.string.riwayat); }
    static void openYoutubeMusicSection(MainActivity a, View v) { openYoutubeMusicList(a, v); }
    static void openSpotifyList(MainActivity a, View v) { openSpotifyTop(a, v); }
    static void openRecordsList(MainActivity a, View v) { a.openList("recordsList", R.string.daftar_rekaman); }
    static void openArtistListSection(MainActivity a, View v) { openArtistList(a, v); }

    private void openList(String tag, int title) {
        startActivity(new Intent(this, ListActivity.class).putExtra("tag", tag).putExtra("title", getString(title)));
    }

    /** A second back press within 2 s leaves; the first one only warns. */
    static final class BackPressHandler extends OnBackPressedCallback {
        final MainActivity activity;
        /**
         * Set by the first press; while it is set, the next press finishes the activity.
         */
        boolean doubleBackPressed;

        BackPressHandler(MainActivity activity) {
            super(true);
            this.activity = activity;
        }

        @Override
        public void handleOnBackPressed() {
            if (doubleBackPressed) {
                activity.finish();
                return;
            }
            doubleBackPressed = true;
            Toast.makeText(activity, R.string.press_back_again, Toast.LENGTH_SHORT).show();
            // The delay is posted on the main looper, and the toast appears at once.
            new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(this, 0), 2000);
        }

        /**
         * Clearing the flag makes the next press warn again instead of finishing the activity.
         */
        static void resetDoubleBackPressed(BackPressHandler handler) {
            handler.doubleBackPressed = false;
        }
    }

    /** Once billing is set up, the subscriptions the user owns decide the subscribe flag. */
    static final class BillingStateListener implements a_2 {
        final MainActivity activity;

        BillingStateListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void b(i_2 result) {
            // A non-OK setup leaves the stored subscribe flag as it was.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                activity.billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, new AdLoadCallbacks(this));
            }
        }

        static void onPurchaseQueryResult(BillingStateListener listener, i_2 result, List purchases) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An empty list stores false, so a lapsed subscription clears the flag; one owned
                // subscription stores true.
                listener.activity.session.saveSubscribeValueToPref(!purchases.isEmpty());
            }
        }
    }
}
