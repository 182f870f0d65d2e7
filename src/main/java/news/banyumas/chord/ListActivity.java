/*
 * Shows one of several song, artist or recording lists, chosen by the "tag" intent extra, with
 * "title" as the toolbar title and, for some tags, as query text. onCreate sets up Firestore,
 * binds views, reads the extras and the session, and starts ads; prepareQuery then picks a loader
 * by tag. Static entry points such as onChordsLoaded and the chunk collectors hand snapshots to
 * code that fills a ChordsAdapter. Artist lists page onward through ArtistListScrollListener,
 * which shares isScrolling, isLastItemReached, lastVisible, the adapter and the progress bar with
 * this activity. Large collections are split into ten-id chunks that all append to one list.
 */
package news.banyumas.chord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.MemoryCacheSettings;
import com.google.firebase.firestore.PersistentCacheIndexManager;
import com.google.firebase.firestore.PersistentCacheSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import news.banyumas.chord.helpers.SessionManager;
import news.banyumas.chord.models.Chords;
import news.banyumas.chord.models.Records;

public class ListActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    /**
     * Page size for the first artist query; ArtistListScrollListener asks for the same 20 on later
     * pages.
     */
    private final int limit = 20;
    LinearLayout ll_subscription;
    RecyclerView recyclerView;
    ChordsAdapter chordsAdapter;
    ProgressBar progressBar;
    TextView tvEmpty;
    TextView titleList, subtitleList;
    MaterialButton button_subscribe;
    /**
     * Last document of the latest artist page, used as the start cursor for the next page.
     */
    DocumentSnapshot lastVisible;
    /**
     * Set by a drag and cleared when a page load fires; see ArtistListScrollListener.
     */
    boolean isScrolling = false;
    boolean isLastItemReached = false; //Отслеживаем, достигнут ли последний пункт с Firestore
    FirebaseFirestore firestore;
    private SessionManager session;
    /**
     * Mode key from the intent. tag.equals and switch (tag) use it with no null check, so the
     * intent must carry it.
     */
    private String tag = "";
    private String title;
    Toolbar toolbar;
    /**
     * The native ad now shown, kept so it can be destroyed when it is replaced or when the
     * activity ends.
     */
    private NativeAd mNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        closeKeyboard();

        // Runs before any query, because Firestore settings can only be changed before the
        // instance is first used.
        setupFirestoreDb();
        toolbar = findViewById(R.id.toolbar);
        //...........Inisialisasi Var................//
        recyclerView = findViewById(R.id.rv);
        progressBar = findViewById(R.id.progressbar);
        tvEmpty = findViewById(R.id.tvEmpty);
        ll_subscription = findViewById(R.id.ll_subscription);
        button_subscribe = findViewById(R.id.button_subscribe);
        titleList = findViewById(R.id.titleList);
        subtitleList = findViewById(R.id.subtitleList);

        //..........Menerima Nilai dari Intent...........//
        Intent getIntent = getIntent();
        // Both extras are read before initAds and prepareQuery, which branch on tag.
        tag = getIntent.getStringExtra("tag");
        title = getIntent.getStringExtra("title");

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(this.title);
        }

        // Created before prepareQuery, because the history and collection modes read saved id
        // lists from it.
        session = new SessionManager(getApplicationContext());
        if (!session.getSubscribeValueFromPref()) {
            // Banner ads only for users without a subscription.
            initAds();
        }

        AdRequest adRequestInterestial = new AdRequest.Builder().build();
        // Loaded for every user; the back-press callback decides whether it is shown.
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequestInterestial,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
        // Started last, once views, extras, session and Firestore are ready.
        prepareQuery();
        handleBackPressed();

    }

    /**
     * Keeps the soft keyboard hidden whenever this window gains input focus.
     */
    private void closeKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void hideProgressbar() {
        // Handler() binds to the calling thread's looper, so from UI code the task runs on the
        // main thread 1500 ms later.
        new Handler().postDelayed(new ActivityRunnable(this, 1), 1500);

    }

    private void initAds() {

        AdView adView1 = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The recordings mode skips the banner; prepareQuery loads a native ad for it instead.
        if (!tag.equals("recordsList")) {
            adView1.setVisibility(View.VISIBLE);
            adView1.loadAd(adRequest);
        }

    }

    static void hideProgress(ListActivity activity) {
        activity.progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Builds the first page of an artist range. When there are rows, it installs the adapter and a
     * scroll listener that pages onward from lastVisible over the same list.
     */
    private void applyArtistListSnapshot(String startLetter, String endLetter, QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException error) {
        // On error the screen keeps its current state, including the progress bar.
        if (error != null) {
            return;
        }

        ArrayList<Chords> list = new ArrayList<>();
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("artist_name") != null) { //нашли поле
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setArtist_id(document.getString("id"));
                chords.setArtist_name(document.getString("artist_name")); //Получить значение поля с именем artist_name
                list.add(chords);
            }
        }
        // An empty range shows the empty text and adds no scroll listener, so paging never starts.
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVerticalScrollBarEnabled(true);
            chordsAdapter = new ChordsAdapter(this, list, true, "", false);
            recyclerView.setAdapter(chordsAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(chordsAdapter);
            chordsAdapter.notifyDataSetChanged(); //обновить адаптер
            progressBar.setVisibility(View.INVISIBLE);
            // A non-empty list implies a non-empty snapshot, so size() - 1 is a valid index.
            lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);
            //Если достигнутый элемент не последний, т.е. есть возможность для прокрутки
            recyclerView.addOnScrollListener(new ArtistListScrollListener(this, startLetter, endLetter, list));


        }

    }

    static void onChordsLoaded(ListActivity activity, QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException error) {
        activity.applyDataSnapshot(queryDocumentSnapshots, error);
    }

    /**
     * Turns a chords query result into rows with id, numberId and title, then picks the adapter
     * flags by tag.
     */
    @SuppressLint({"NonConstantResourceId", "NotifyDataSetChanged"})
    private void applyDataSnapshot(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException error) {
        if (error != null) {
            return;
        }

        ArrayList<Chords> list = new ArrayList<>();
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("title") != null) { //нашли поле
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                list.add(chords);
            }
        }
        //Сортировать коллекцию item.
        if (tag.equals("history")) {
            // History is sorted by numberId, ignoring case, so "a7" sorts before "B2"; every row
            // needs a non-null numberId here.
            Collections.sort(list, (o1, o2) -> o1.numberId.compareToIgnoreCase(o2.numberId));
        }

        // Non-subscribers on the collection screen get the upgrade title text, and ll_subscription
        // is hidden.
        if (tag.equals("collection") && !session.getSubscribeValueFromPref()) {
            titleList.setText(getString(R.string.mau_koleksi_lebih_besar));
            ll_subscription.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        switch (tag) {
            case "spotify":
            case "youtube_music":
                recyclerView.setVisibility(View.VISIBLE);
                // Only these two streaming modes pass true as the last adapter flag.
                chordsAdapter = new ChordsAdapter(this, list, false, "", true);
                recyclerView.setAdapter(chordsAdapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                chordsAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(chordsAdapter);
                break;
            // These modes skip the empty check, so an empty result shows an empty list and no
            // tvEmpty.
            case "popularArtist":
            case "newest":
            case "mostPlay":
                recyclerView.setVisibility(View.VISIBLE);
                chordsAdapter = new ChordsAdapter(this, list, false, "", false);
                recyclerView.setAdapter(chordsAdapter);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                chordsAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(chordsAdapter);

                break;
            default:
                // All other modes, including history, collection, search, mostFavorite and artist
                // chords, show tvEmpty when nothing matched.
                if (list.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    chordsAdapter = new ChordsAdapter(this, list, false, "", false);
                    recyclerView.setAdapter(chordsAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    chordsAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(chordsAdapter);
                }
                break;
        }

        // Progress is hidden after a delay on every path that reaches here; the error path returns
        // before it.
        hideProgressbar();
    }

    /**
     * Appends the rows for ids 0–9 of a large collection into the list the adapter already holds,
     * and tells the adapter. A row that a snapshot delivers again replaces its earlier copy. On
     * error the chunk adds nothing. The five chunk methods differ only in name.
     */
    static void collectLargeChunkChordsA(ListActivity activity, List<Chords> list, @Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
        if (error != null) {
            return;
        }
        // Rows are appended in the order snapshots arrive, so chunks may interleave and the list
        // is not sorted by title.
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("title") != null) { //нашли поле
                list.removeIf(row -> document.getId().equals(row.getId()));
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                list.add(chords);
            }
        }
        // list is the instance loadLargeCollections gave the adapter, so notifying redraws with
        // the new rows.
        activity.chordsAdapter.notifyDataSetChanged();
    }

    /**
     * Same as collectLargeChunkChordsA, for ids 10–19.
     */
    static void collectLargeChunkChordsB(ListActivity activity, List<Chords> list, @Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
        if (error != null) {
            return;
        }
        // Runs independently of the other chunks; any of them may fire first or fire again later.
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("title") != null) { //нашли поле
                list.removeIf(row -> document.getId().equals(row.getId()));
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                list.add(chords);
            }
        }
        activity.chordsAdapter.notifyDataSetChanged();
    }

    /**
     * Same as collectLargeChunkChordsA, for ids 20–29.
     */
    static void collectLargeChunkChordsC(ListActivity activity, List<Chords> list, @Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
        if (error != null) {
            return;
        }
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("title") != null) { //нашли поле
                // removeIf scans the whole list for each document, so the work grows with the rows
                // already loaded.
                list.removeIf(row -> document.getId().equals(row.getId()));
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                list.add(chords);
            }
        }
        activity.chordsAdapter.notifyDataSetChanged();
    }

    /**
     * Same as collectLargeChunkChordsA, for ids 30–39.
     */
    static void collectLargeChunkChordsD(ListActivity activity, List<Chords> list, @Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
        if (error != null) {
            return;
        }
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("title") != null) { //нашли поле
                // A document that matches no earlier row removes nothing and is simply appended.
                list.removeIf(row -> document.getId().equals(row.getId()));
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                list.add(chords);
            }
        }
        activity.chordsAdapter.notifyDataSetChanged();
    }

    /**
     * Same as collectLargeChunkChordsA, for ids 40–49.
     */
    static void collectLargeChunkChordsE(ListActivity activity, List<Chords> list, @Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException error) {
        if (error != null) {
            return;
        }
        for (QueryDocumentSnapshot document : queryDocumentSnapshots) {
            if (document.get("title") != null) { //нашли поле
                // As in the other chunks, documents without a title are left out entirely.
                list.removeIf(row -> document.getId().equals(row.getId()));
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                list.add(chords);
            }
        }
        activity.chordsAdapter.notifyDataSetChanged();
    }

    static void showNativeAd(ListActivity activity, NativeAd nativeAd) {
        activity.applyNativeAd(nativeAd);
    }

    private void applyNativeAd(NativeAd nativeAd) {
        // An ad that arrives after the activity starts finishing or being recreated is destroyed
        // and not attached.
        if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
            nativeAd.destroy();
            return;
        }

        // Only one native ad is held at a time; the old one is destroyed before the reference is
        // replaced.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        mNativeAd = nativeAd;

        FrameLayout frameLayout = findViewById(R.id.frameNativeAd);
        frameLayout.setVisibility(View.VISIBLE);

        // Inflated with no parent; addView below attaches it to the frame.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_native, null);
        populateNativeAdView(nativeAd, adView);
        // Clearing first leaves exactly one ad view in the frame when ads arrive more than once.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    @Override
    protected void onDestroy() {
        // Releases the held native ad before the activity goes away.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds 26 local rows, A to Z, each with its letter as id, numberId and title; no Firestore
     * query runs.
     */
    private void loadAlphabetList() {
        ArrayList<Chords> list = new ArrayList<>();
        for (char ch = 'A'; ch <= 'Z'; ++ch) {
            Chords chords = new Chords();
            chords.setId(String.valueOf(ch));
            chords.setNumberId(String.valueOf(ch));
            chords.setTitle(String.valueOf(ch));
            list.add(chords);
        }
        recyclerView.setVisibility(View.VISIBLE);
        chordsAdapter = new ChordsAdapter(this, list, true, "alphabetList", false);
        recyclerView.setAdapter(chordsAdapter);
        // Five columns give six grid rows: five full rows of five letters and a last row holding Z
        // alone.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        chordsAdapter.notifyDataSetChanged(); //обновить адаптер

        recyclerView.setAdapter(chordsAdapter);
        hideProgressbar();
    }

    /**
     * queryTitle must be non-empty, since charAt(0) throws otherwise.
     */
    private void loadArtistList(String queryTitle) {
        char c = queryTitle.charAt(0);
        // The end bound is the character after the first letter. For "B" it is "C", so the query
        // covers names from "B" up to, but not including, "C".
        String queryEndTitle = String.valueOf(++c);
        // Only the first 20 names load here; later pages come from the scroll listener.
        firestore.collection("artists").orderBy("artist_name")
                .startAt(queryTitle)
                .endBefore(queryEndTitle)
                .limit(limit)
                .addSnapshotListener((queryDocumentSnapshots, error) -> {
                    applyArtistListSnapshot(queryTitle, queryEndTitle, queryDocumentSnapshots, error);
                });
    }

    /**
     * Shows the progress bar and attaches a live listener; its callback can fire again whenever
     * the matching documents change.
     */
    private void loadData(Query firestoreQuery) {
        //Для запроса "Chords"
        progressBar.setVisibility(View.VISIBLE);
        firestoreQuery.addSnapshotListener(new SnapshotListener(this, 5));
    }

    /**
     * Called only with more than 10 ids, so the first ten-id chunk is always in range.
     */
    private void loadLargeCollections(ArrayList<String> item) {
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<Chords> list = new ArrayList<>();
        int size = item.size();
        // At most 50 ids are handled, in five chunks of ten; with more, it returns before any
        // query.
        if (size > 50) {
            return;
        }
        List<String> item1 = item.subList(0, 10);
        // Each chunk gets its own whereIn query and listener, numbered 0 to 4.
        firestore.collection("chords").whereIn("id", item1).addSnapshotListener(new SnapshotListener(this, list, 0));
        // Later chunks are clamped by safeSubList. With 23 ids the chunks are 0–10, 10–20 and
        // 20–23; the last two are empty and skipped.
        List<String> item2 = safeSubList(item, 10, 20);
        if (!item2.isEmpty()) {

            firestore.collection("chords").whereIn("id", item2).addSnapshotListener(new SnapshotListener(this, list, 1));
        }
        List<String> item3 = safeSubList(item, 20, 30);
        if (!item3.isEmpty()) {
            firestore.collection("chords").whereIn("id", item3).addSnapshotListener(new SnapshotListener(this, list, 2));
        }

        List<String> item4 = safeSubList(item, 30, 40);
        if (!item4.isEmpty()) {
            firestore.collection("chords").whereIn("id", item4).addSnapshotListener(new SnapshotListener(this, list, 3));
        }
        List<String> item5 = safeSubList(item, 40, 50);
        if (!item5.isEmpty()) {
            firestore.collection("chords").whereIn("id", item5).addSnapshotListener(new SnapshotListener(this, list, 4));
        }

        // The adapter starts over the still-empty list; chunk results fill it later, as snapshots
        // arrive.
        chordsAdapter = new ChordsAdapter(this, list, false, "", false);
        recyclerView.setAdapter(chordsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chordsAdapter);
        chordsAdapter.notifyDataSetChanged(); //обновить адаптер
        hideProgressbar();
    }

    private void loadNativeAd() {
        // Requests one native ad with muted video and landscape media; the result goes to
        // AdLoadCallbacks.
        AdLoader.Builder adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID");
        adLoader.forNativeAd(new AdLoadCallbacks(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                .build();
        adLoader.withNativeAdOptions(adOptions);

        AdLoader adLoade = adLoader.build();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adLoade.loadAd(adRequest);
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        // Each asset view is registered with the NativeAdView first, so the getters below return
        // it.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        Objects.requireNonNull(adView.getMediaView()).setMediaContent(nativeAd.getMediaContent());

        // Headline and media above are filled unconditionally; each optional asset below is hidden
        // when the ad lacks it.
        if (nativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon uses GONE, so its space collapses; the other missing assets use INVISIBLE
        // and keep their space.
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView())).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Runs last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Chooses a loader by tag; any tag not listed here is treated as an artist id.
     */
    private void prepareQuery() {

        switch (tag) {
            case "artistList":
                loadArtistList(title);
                break;
            case "searchResult": {
                Query firestoreQuery = firestore.collection("chords").orderBy("title")
                        .startAt(title)
                        .endAt(title + "\uf8ff")
                        .limit(60);
                loadData(firestoreQuery);
                break;
            }
            case "alphabetList":
                loadAlphabetList();
                break;
            // newest, mostPlay, mostFavorite and popularArtist each take the top 30 by one field,
            // descending; popularArtist uses the same "looked" order as mostPlay.
            case "newest": {
                Query firestoreQuery = firestore.collection("chords")
                        .orderBy("created_at", Query.Direction.DESCENDING)
                        .limit(30);
                loadData(firestoreQuery);
                break;
            }
            case "mostPlay": {
                Query firestoreQuery = firestore.collection("chords")
                        .orderBy("looked", Query.Direction.DESCENDING)
                        .limit(30);
                loadData(firestoreQuery);
                break;
            }
            // The streaming modes take the first 50 by their own field, ascending.
            case "spotify": {
                Query firestoreQuery = firestore.collection("chords")
                        .orderBy("spotify", Query.Direction.ASCENDING)
                        .limit(50);
                loadData(firestoreQuery);
                break;
            }
            case "youtube_music": {
                Query firestoreQuery = firestore.collection("chords")
                        .orderBy("youtube_music", Query.Direction.ASCENDING)
                        .limit(50);
                loadData(firestoreQuery);
                break;
            }
            case "mostFavorite": {
                Query firestoreQuery = firestore.collection("chords")
                        .orderBy("favorite", Query.Direction.DESCENDING)
                        .limit(30);
                loadData(firestoreQuery);
                break;
            }
            case "history": {
                ArrayList<String> item = session.getArrayList("history");
                Query firestoreQuery;
                // With more than 10 stored ids, only the last 10 are queried: with 14 stored,
                // indices 0–3 are cleared and 4–13 remain.
                if (item != null && item.size() > 10) {
                    //Получить последний 10
                    item.subList(0, item.size() - 10).clear();
                    firestoreQuery = firestore.collection("chords").whereIn("id", item);
                    loadData(firestoreQuery);
                } else if (item != null && !item.isEmpty()) {
                    firestoreQuery = firestore.collection("chords").whereIn("id", item);
                    loadData(firestoreQuery);
                } else {
                    // Firestore rejects an empty whereIn list, so a one-item list runs the normal
                    // path, and applyDataSnapshot shows its empty state when nothing matches.
                    firestoreQuery = firestore.collection("chords").whereIn("id", Collections.singletonList("-"));
                    loadData(firestoreQuery);
                }

                break;
            }
            case "popularArtist": {
                Query firestoreQuery = firestore.collection("chords")
                        .orderBy("looked", Query.Direction.DESCENDING)
                        .limit(30);
                loadData(firestoreQuery);
                break;
            }
            case "collection": {
                ArrayList<String> item = session.getArrayList("collection");
                Query firestoreQuery;
                if (item != null && item.size() > 10) {
                    // More than 10 ids go through the chunked loader instead of one whereIn query.
                    loadLargeCollections(item);
                } else if (item != null && !item.isEmpty()) {
                    firestoreQuery = firestore.collection("chords").whereIn("id", item)
                            .orderBy("title", Query.Direction.ASCENDING);
                    loadData(firestoreQuery);
                } else {
                    firestoreQuery = firestore.collection("chords").whereIn("id", Collections.singletonList("-"));
                    loadData(firestoreQuery);
                }
                break;
            }
            case "recordsList":
                // Replaces the VM policy with one that enables no checks, before the record list
                // builds file Uris.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                loadNativeAd();
                loadRecordList();
                break;
            default:
                // The tag holds the artist id: list that artist's chords by title
                Query firestoreQuery = firestore.collection("chords").whereEqualTo("artist_id", tag)
                        .orderBy("title", Query.Direction.ASCENDING);
                loadData(firestoreQuery);
                break;
        }


    }

    /**
     * Returns the part of [fromIndex, toIndex) that lies inside the list, or an empty list when
     * none does. The result is a subList view backed by list, not a copy.
     */
    public static <T> List<T> safeSubList(List<T> list, int fromIndex, int toIndex) {
        int size = list.size();
        // E.g. with size 23: (20, 30) gives 20–23, while (30, 40) and (40, 50) give empty lists.
        if (fromIndex >= size || toIndex <= 0 || fromIndex >= toIndex) {
            return Collections.emptyList();
        }

        // A negative fromIndex is raised to 0, and a toIndex above size is cut to size.
        fromIndex = Math.max(0, fromIndex);
        toIndex = Math.min(size, toIndex);

        return list.subList(fromIndex, toIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the back dispatcher, so it follows the same
        // interstitial rule as the back key.
        if (item.getItemId() == android.R.id.home)
            getOnBackPressedDispatcher().onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        //Обновить запрос в firestore при изменении коллекции
        if (tag.equals("collection") || tag.equals("history")) {
            // prepareQuery also ran in onCreate for these tags, so the first start queries twice;
            // each later resume picks up ids changed elsewhere.
            prepareQuery();
        }
        super.onResume();
    }

    private void setupFirestoreDb() {
        firestore = FirebaseFirestore.getInstance();
        // Each setLocalCacheSettings call replaces the previous one, so the unlimited persistent
        // cache is the setting that remains.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings
                .Builder(firestore.getFirestoreSettings())
                .setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
                .setLocalCacheSettings(PersistentCacheSettings.newBuilder().build())
                .setLocalCacheSettings(PersistentCacheSettings.newBuilder()
                        .setSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                        .build())
                .build();

        firestore.setFirestoreSettings(settings);
        PersistentCacheIndexManager indexManager =
                FirebaseFirestore.getInstance().getPersistentCacheIndexManager();
        // Index auto-creation is enabled only when a persistent cache index manager exists.
        if (indexManager != null) {
            indexManager.enableIndexAutoCreation();
        }
    }

    /**
     * Shows the preloaded interstitial without finishing. Once it has shown, the reference is
     * cleared, so the next back press finishes the activity.
     */
    private void showInterestialAd() {
        mInterstitialAd.show(ListActivity.this);
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
            }


            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            }

            @Override
            public void onAdShowedFullScreenContent() {
                mInterstitialAd = null;
            }
        });
    }

    @Nullable
    public File getAppSpecificAlbumStorageDir(Context context) {
        // Uses the Recordings directory from API level S (31) onward and Music before it. Falls
        // back to internal files when external storage isn't mounted; the external call may return
        // null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getExternalFilesDir(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Environment.DIRECTORY_RECORDINGS : Environment.DIRECTORY_MUSIC);
        } else {
            return context.getFilesDir();
        }
    }

    public void handleBackPressed() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The interstitial is shown only in the recordings mode, only to non-subscribers,
                // and only if one has loaded.
                if (tag.equals("recordsList") && !session.getSubscribeValueFromPref() && mInterstitialAd != null) {
                    showInterestialAd();
                } else {
                    finish();
                }
            }
        };
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    public void loadRecordList() {
        ArrayList<Records> list = new ArrayList<>();
        File appSpecificAlbumStorageDir = getAppSpecificAlbumStorageDir(this);
        if (appSpecificAlbumStorageDir != null) {
            File[] files = appSpecificAlbumStorageDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String path = file.getAbsolutePath();
                    // The extension runs from the last dot, so "take.one.m4a" gives ".m4a"; a name
                    // with no dot makes substring(-1) throw.
                    String extension = path.substring(path.lastIndexOf("."));
                    if (extension.equals(".m4a")) {
                        Records records = new Records();
                        records.uri = Uri.fromFile(file);
                        // The file name without extension is the recording date
                        String[] segments = Objects.requireNonNull(records.uri.getPath()).split("/");
                        // The date is the file name up to its first dot, so "take.one.m4a" yields
                        // "take".
                        records.date = segments[segments.length - 1].split("\\.")[0];
                        list.add(records);
                    }
                }
            }
        }
        // Newest first: dates are compared as strings, descending, ignoring case.
        Collections.sort(list, (o1, o2) -> o2.date.compareToIgnoreCase(o1.date));
        // Non-subscribers see the unlimited-recording title and subscribe text, and
        // ll_subscription is hidden.
        if (!session.getSubscribeValueFromPref()) {
            titleList.setText(getString(R.string.rekam_sepuasnya));
            subtitleList.setText(getString(R.string.subscribe_description));
            ll_subscription.setVisibility(View.GONE);
        }
        if (list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            RecordsAdapter recordsAdapter = new RecordsAdapter(this, list);
            recyclerView.setAdapter(recordsAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recordsAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(recordsAdapter);
        }
        hideProgressbar();
    }
}
