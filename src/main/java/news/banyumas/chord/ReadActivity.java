/*
 * An Android screen that shows one chord sheet in a WebView and lets the reader zoom the text,
 * switch alignment, hide or transpose the chords, auto-scroll, record from the microphone and
 * bookmark the song. The song's fields arrive either as intent extras or from a Firestore query on
 * the last path segment of a view link. Both paths fill the same fields, then call initView and
 * hitCounter. Every zoom, alignment or chord-visibility change re-runs setupWebview, which
 * rebuilds the whole HTML page from those fields. View and favorite counts are written to the
 * chord's document and to a per-week rank subdocument; history and bookmarks are saved through the
 * session as string lists.
 */
package news.banyumas.chord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.MemoryCacheSettings;
import com.google.firebase.firestore.PersistentCacheIndexManager;
import com.google.firebase.firestore.PersistentCacheSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import news.banyumas.chord.helpers.SessionManager;
import news.banyumas.chord.models.Chords;

import tasks.Task;

/**
 * The fields hold the song on display and the view state that setupWebview reads. The view fields
 * stay null until initView runs, so the click, scroll and menu handlers depend on it having run
 * first.
 */
public class ReadActivity extends AppCompatActivity {
    CoordinatorLayout coordinator;
    AppBarLayout appbar;
    MaterialToolbar toolbar;
    TextView toolbar_subtitle;
    WebView webview;
    NestedScrollView nestedScrollView;
    SwitchCompat aSwitch;
    SeekBar seekbar;
    FloatingActionButton fabPlus, fabMinus, fabCenter, fabRecord;
    LinearLayout ll_seekbar;
    Handler handler;
    Runnable runnable;
    /**
     * The text zoom is a WebView percentage that zoomIn and zoomOut change in steps of 10.
     * Starting from 100, it can reach 60 at the low end and 150 at the high end.
     */
    int textZoomMax = 150;
    int textZoomMin = 60;
    int textZoom = 100;
    boolean isCenterAlign = true;
    boolean isChordVisible = true;
    /**
     * numberId is the song's own "id" field; it is what goes into the history and collection lists
     * and the rank documents. chordDocumentId is the Firestore document id used to build
     * references.
     */
    String numberId = "";
    String chord = "";
    String title = "";
    String artist_id;
    int looked;
    String chordDocumentId;
    FirebaseFirestore db;
    ArrayList<String> collectionList, historyList;
    SessionManager session;
    /**
     * The recorder stays null until setupRecorder builds one. Each setup prepares a single output
     * file.
     */
    private MediaRecorder recorder = null;
    /**
     * This handler runs only the amplitude animation loop, so stopping it never touches the
     * auto-scroll handler.
     */
    private final Handler visualizerHandler = new Handler();
    boolean isRecording = false;
    /**
     * This flag is true only once permission is held and the recorder is prepared. While it is
     * false, a tap on the record button retries the setup instead of calling start.
     */
    boolean hasPermissionForRecording = false;
    /**
     * This is the request code passed to requestPermissions.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO
    };
    Calendar today = Calendar.getInstance();
    /**
     * The weekly rank key is built once, when the activity is created. Calendar.MONTH is
     * zero-based, so a day in the second week of March gives "<year>-2-2".
     */
    private final String ranksThisWeek = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.WEEK_OF_MONTH);
    /**
     * This holds the loaded interstitial, or null when none is ready; the back handler checks it
     * before showing an ad.
     */
    private InterstitialAd mInterstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        // The screen is kept awake while the activity is visible, so it stays on during reading or
        // auto-scroll.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // db must be set before handleIntent, because a view link queries Firestore straight away.
        setupFirestoreDb();
        handleIntent(getIntent());
        // With permission already granted, the recorder is prepared now. Otherwise a request is
        // made, and the next tap on the record button retries the setup.
        if (hasPermissions(this, PERMISSIONS)) {
            hasPermissionForRecording = true;
            setupRecorder();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // The session and the saved lists are loaded after handleIntent. Extras-based intents
        // record their history on the next line, once the lists exist.
        session = new SessionManager(getApplicationContext());
        collectionList = session.getArrayList("collection");
        historyList = session.getArrayList("history");

        // A view link's chord is added once its lookup answers, in onHandleIntentResult.
        if (chordDocumentId != null) addToHistory();
        MobileAds.initialize(this);
        // An ad that fails to load leaves the field null, so a back press then simply finishes the
        // activity.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interestitialAd) {
                mInterstitialAd = interestitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * setupRecorder prepares a recorder that writes an M4A file named after the current minute and
     * the song title. Any failure clears hasPermissionForRecording and shows a toast.
     */
    private void setupRecorder() {
        File outputDirectory = getAppSpecificAlbumStorageDir(this);

        // getExternalFilesDir can return null, so a missing directory disables recording rather
        // than failing later.
        if (outputDirectory == null) {
            hasPermissionForRecording = false;
            Toast.makeText(getApplicationContext(), getString(R.string.tidak_dapat_merekam), Toast.LENGTH_SHORT).show();
            return;
        } else {
            hasPermissionForRecording = true;
        }
        String dirPath = outputDirectory.toString();
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm", Locale.getDefault()).format(new Date());
        // Every run of non-word characters becomes one underscore. For example, a title of "Hello
        // World!" yields "<timestamp>_Hello_World_".
        String filename = timeStamp + "_" + title;
        filename = filename.replaceAll("\\W+", "_");
        File file = new File(dirPath, filename + ".m4a");
        // On Android 12 and later the recorder is built with a Context; older versions use the
        // no-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            recorder = new MediaRecorder(this);
        } else {
            recorder = new MediaRecorder();
        }

        // MediaRecorder needs the source before the format, and the format before the encoder and
        // output file. prepare must come last, before start can be called.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(file.getPath());
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            recorder.prepare();
        } catch (IOException e) {
            // A failed prepare leaves recorder non-null but unusable. Clearing the flag keeps
            // toggleRecording from calling start on it.
            hasPermissionForRecording = false;
            Toast.makeText(getApplicationContext(), getString(R.string.tidak_dapat_merekam), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupWebview() {
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webview.getSettings();
        // The page is built locally, so the WebView reads only from its cache and does not fetch
        // from the network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        settings.setUserAgentString("Android WebView");
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(textZoom);
        settings.setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        // Night mode darkens the page: algorithmic darkening on Android 13 and later, forced dark
        // below that. An undefined night mode forces dark off. A NIGHT_NO configuration matches
        // neither case, so the WebView's setting is left unchanged.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        webview.getSettings().setAlgorithmicDarkeningAllowed(true);
                    } else {
                        WebSettingsCompat.setForceDark(webview.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                    }
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    WebSettingsCompat.setForceDark(webview.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                    break;
            }
        }
        String css = "";
        String css_thea = "";
        String cssTranpose = "";
        String center = "<center>";
        String _center = "</center>";
        // Left alignment replaces the center tags with empty strings, so the same builder chain
        // serves both layouts.
        if (!isCenterAlign) {
            center = "";
            _center = "";
        }
        // With chords hidden, the chord spans (.thea) and the transpose bar are set to
        // display:none. With chords shown, only the button style is added.
        if (!isChordVisible) {
            css_thea = ".thea{display:none;}";
            cssTranpose = ".divTranspose{display:none;}";
        } else {
            css = ".btn{background-color:#c49000;border-color:1px solid #3d000000;color:#fff;}";
        }
        // Cut the chord HTML off at its <noscript> block
        String chordHtml = this.chord;
        // Everything from the first "<noscript>" onward is dropped; for example,
        // "abc<noscript>xyz" becomes "abc". Content without the tag, or a null chord, is left as
        // it is.
        if (chordHtml != null && chordHtml.contains("<noscript>")) {
            chordHtml = chordHtml.substring(0, chordHtml.indexOf("<noscript>"));
        }

        // The page is laid out as a style block, jQuery from the app assets, an optional centered
        // transpose bar, and the chord text inside a pre block so its column spacing is kept.
        StringBuilder head = new StringBuilder();
        // The inline script transposes every .thea element. It splits the element's HTML on note
        // names and swaps each name for the next (Up) or previous (Down) entry of a 24-entry note
        // table, mapping flats to sharps first. It then rewrites Gb, Ab, Bb, Db and Eb to sharps
        // and renames the span class, with "#" written as "cis". Up turns "Am" into "A#m". Down
        // searches from index 1, so "C" is found at index 12 and becomes "B".
        head.append("<html><head><style>a:not([href]):not([tabindex]) {color:red;} ").append(cssTranpose)
                .append(css).append(css_thea).append("</style> ")
                .append("<script language=\"javascript\" src=\"file:///android_asset/jquery.min.js\"></script>")
                .append("</head><body>")
                .append(center)
                .append("<div class=\"divTranspose\"><button class=\"btn\" id=\"decrease\">Down</button><small >")
                .append("&nbsp; TRANSPOSE &nbsp;").append("</small><button class=\"btn\" id=\"increase\">Up</button></div>")
                .append(_center)
                .append("<br/><br/>")
                .append(center)
                .append("<pre>")
                .append(chordHtml)
                .append("</pre>")
                .append(_center)
                .append("<script type=\"text/javascript\">var match,flat={Db:\"C#\",Eb:\"D#\",Gb:\"F#\",Ab:\"G#\"},kuncigitar=[\"C\",\"C#\",\"D\",\"D#\",\"E\",\"F\",\"F#\",\"G\",\"G#\",\"A\",\"Bb\",\"B\",\"C\",\"C#\",\"D\",\"D#\",\"E\",\"F\",\"F#\",\"G\",\"G#\",\"A\",\"A#\",\"B\"],kuncigitarRegex=/A#|C#|D#|F#|G#|Ab|Bb|Db|Eb|Gb|A|B|C|D|E|F|G/g;")
                .append("$(\"#increase\").click(function(){$(\".thea\").each(function(){for(var t=$(this).html(),i=\"\",e=t.split(kuncigitarRegex),a=0;match=kuncigitarRegex.exec(t);){var c=kuncigitar.indexOf(flat[match[0]]||match[0]);i+=e[a++]+kuncigitar[c+1]}i=(i=(i=(i=(i=(i+=e[a]).replace(/Gb/g,\"F#\")).replace(/Ab/g,\"G#\")).replace(/Bb/g,\"A#\")).replace(/Db/g,\"C#\")).replace(/Eb/g,\"D#\"),$(this).html(i).removeClass(\"thea \"+t).addClass(\"thea \"+i)}),$(\".thea\").each(function(){var t=$(this).text().trim(),i=$(this).find(\"span\");if(t.includes(\"/\")){var e=t.split(\"/\")[0].replace(\"#\",\"cis\");i.attr(\"class\",\"thea \"+e)}else i.attr(\"class\",\"thea \"+t.replace(\"#\",\"cis\"))})}),")
                .append("$(\"#decrease\").click(function(){$(\".thea\").each(function(){for(var t=$(this).html(),i=\"\",e=t.split(kuncigitarRegex),a=0;match=kuncigitarRegex.exec(t);){var c=kuncigitar.indexOf(flat[match[0]]||match[0],1);i+=e[a++]+kuncigitar[c-1]}i=(i=(i=(i=(i=(i+=e[a]).replace(/Gb/g,\"F#\")).replace(/Ab/g,\"G#\")).replace(/Bb/g,\"A#\")).replace(/Db/g,\"C#\")).replace(/Eb/g,\"D#\"),$(this).html(i).removeClass(\"thea \"+t).addClass(\"thea \"+i)}),$(\".thea\").each(function(){var t=$(this).text().trim(),i=$(this).find(\"span\");if(t.includes(\"/\")){var e=t.split(\"/\")[0].replace(\"#\",\"cis\");i.attr(\"class\",\"thea \"+e)}else i.attr(\"class\",\"thea \"+t.replace(\"#\",\"cis\"))})});</script>")
                .append("\n</body></html>");

        webview.loadDataWithBaseURL("file:///android_asset/jquery.min.js", head.toString(), "text/html", "utf-8", "");
    }

    /**
     * addToHistory keeps the saved history to about ten ids, with the oldest at index 0, and saves
     * the list after every change.
     */
    private void addToHistory() {
        if (historyList != null) {
            // A list longer than ten is trimmed to its last ten entries, and the current id is not
            // appended in this branch. For example, 12 entries lose the first 2.
            if (historyList.size() > 10) {
                historyList.subList(0, historyList.size() - 10).clear();
            } else {
                // At exactly ten entries, the oldest is removed before the new id is added, so the
                // size stays at ten. Smaller lists just grow by one, for example from 3 to 4.
                // Duplicate ids are allowed.
                if (historyList.size() >= 10) {
                    historyList.remove(0);
                }
                historyList.add(numberId);
            }
            session.saveArrayList(historyList, "history");
        } else {
            ArrayList<String> newHistoryList = new ArrayList<>();
            newHistoryList.add(numberId);
            session.saveArrayList(newHistoryList, "history");
        }
    }

    /**
     * While recording, this loop samples the microphone level about every 40 ms and rescales the
     * record button. It stops rescheduling itself once isRecording turns false.
     */
    Runnable updateVisualizer = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                int amplitude = recorder.getMaxAmplitude();
                // Turn the amplitude (0 to 32767) into a fraction
                float level = amplitude / 32767f;
                animateVoice(level);
                visualizerHandler.postDelayed(this, 40);
            }
        }
    };

    /**
     * The button is scaled to 1 + level, so silence keeps it at normal size and full scale doubles
     * it. The 10 ms duration keeps each step shorter than the 40 ms sampling gap.
     */
    private void animateVoice(float level) {
        fabRecord.animate().scaleX(level + 1).scaleY(level + 1).setDuration(10).start();
    }

    /**
     * The delay in milliseconds between auto-scroll steps is indexed by seekbar progress. Progress
     * must stay between 0 and 10, or the lookup throws.
     */
    int[] invl = new int[]{1000, 450, 400, 350, 300, 280, 250, 240, 230, 220, 210};

    /**
     * goScroll starts a self-repeating step that scrolls the page down by the seekbar progress in
     * pixels, then waits invl[progress] ms. For example, progress 3 moves 3 px every 350 ms, while
     * progress 0 moves nothing and re-checks every second.
     */
    private void goScroll() {
        handler = new Handler();
        runnable = new Runnable() {
            int count = 0;
            boolean flag = true;

            @Override
            public void run() {
                // count bounces between 0 and webview height minus 1 and never changes the scroll
                // amount. While the height is positive the loop keeps going until its callbacks
                // are removed; a height of 0 ends it on the first tick.
                if (count < webview.getHeight()) {
                    if (count == webview.getHeight() - 1) {
                        flag = false;
                    } else if (count == 0) {
                        flag = true;
                    }
                    if (flag) {
                        count++;
                    } else {
                        count--;
                    }
                    int y = nestedScrollView.getScrollY(); // get current y
                    // The seekbar is read on every step, so moving it changes the speed without
                    // restarting the loop.
                    nestedScrollView.smoothScrollTo(0, y + seekbar.getProgress());
                    handler.postDelayed(this, invl[seekbar.getProgress()]);
                } else {
                    handler.removeCallbacks(runnable);
                }
            }
        };
        // A new Handler and Runnable are created on each call. onAutoScrollChanged and onDestroy
        // remove whichever pair was created last.
        handler.postDelayed(runnable, invl[seekbar.getProgress()]);
    }

    /**
     * handleIntent serves both the first intent and onNewIntent. A VIEW intent with a URI is
     * resolved through Firestore asynchronously; any other intent is read straight from its extras
     * and shown at once.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        // The query matches the "uri" field against the link's last path segment and asks for at
        // most one document.
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String uri = data.getLastPathSegment();
            db.collection("chords").whereEqualTo("uri", uri).limit(1).get().addOnCompleteListener(new AdLoadCallbacks(this));
        } else {
            // Missing extras leave these fields null, and looked falls back to 0. hitCounter skips
            // its writes when "id" is absent.
            chordDocumentId = intent.getStringExtra("id");
            numberId = intent.getStringExtra("numberId");
            chord = intent.getStringExtra("chord");
            title = intent.getStringExtra("title");
            artist_id = intent.getStringExtra("artist_id");
            looked = intent.getIntExtra("looked", 0);
            initView();
            hitCounter();
        }
    }

    /**
     * This static entry point receives the completed query task and forwards it to the instance
     * method.
     */
    static void onHandleIntentResult(ReadActivity activity, Task<QuerySnapshot> task) {
        activity.onHandleIntentResult(task);
    }

    /**
     * On success, the first matching document fills the same fields the extras path sets, then the
     * view is built, counted and added to history. A failed query or an empty result only shows a
     * "not found" toast.
     */
    private void onHandleIntentResult(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            ArrayList<Chords> chordsList = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                Chords chords = document.toObject(Chords.class);
                chords.setId(document.getId());
                // The song's number comes from the document's "id" field, while setId stores the
                // Firestore document id. The two are different values.
                chords.setNumberId(document.getString("id"));
                chords.setTitle(document.getString("title"));
                chordsList.add(chords);
            }
            if (!chordsList.isEmpty()) {
                Chords first = chordsList.get(0);
                chordDocumentId = first.getId();
                numberId = first.getNumberId();
                chord = first.getChord();
                title = first.getTitle();
                artist_id = first.getArtist_id();
                looked = first.getLooked();
                initView();
                hitCounter();
                addToHistory();
                return;
            }
        }
        Toast.makeText(getApplicationContext(), getString(R.string.chord_tidak_ditemukan), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_read, menu);
        return true;
    }

    /**
     * A new intent to a running instance goes through the same path as the first one, so the shown
     * song is replaced.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up button is routed through the back dispatcher, so the callback from
        // handleBackPressed runs. That callback stops recording and may show the ad. This branch
        // then falls through to super.
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (id == R.id.bookmark) {
            switchBookmark();
            return true;
        } else if (id == R.id.chord) {
            // Chord visibility is kept only in this field; the page is rebuilt to apply or remove
            // the hiding CSS.
            isChordVisible = !isChordVisible;
            setupWebview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * initView looks up the views, sets up the toolbar and WebView, and wires the controls. It
     * runs once per shown song, from either intent path.
     */
    private void initView() {

        coordinator = findViewById(R.id.coordinator);
        appbar = findViewById(R.id.appbar);
        toolbar = findViewById(R.id.toolbar);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        webview = findViewById(R.id.webview);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        aSwitch = findViewById(R.id.switchBtn);
        seekbar = findViewById(R.id.seekbar);
        fabPlus = findViewById(R.id.fabPlus);
        fabMinus = findViewById(R.id.fabMinus);
        fabCenter = findViewById(R.id.fabCenter);

        ll_seekbar = findViewById(R.id.ll_seekbar);
        fabRecord = findViewById(R.id.fabRecord);

        // From Android 8.0 on, the scroll container is drawn with a software layer; older versions
        // use no layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nestedScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            nestedScrollView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
            getSupportActionBar().setTitle(title);
        }

        // Horizontal scrolling plus the selected state let a long title scroll as a marquee in the
        // subtitle, if the layout sets that ellipsize mode.
        toolbar_subtitle.setHorizontallyScrolling(true);
        toolbar_subtitle.setSelected(true);
        toolbar_subtitle.setText(title);

        setupWebview();
        aSwitch.setOnCheckedChangeListener(this::onAutoScrollChanged);
        // The ReadClickListener codes 1 to 4 each pair with one button: plus, minus, center,
        // record. Code 0 is used for the Snackbar's "OPEN" action.
        fabPlus.setOnClickListener(new ReadClickListener(this, 1));
        fabMinus.setOnClickListener(new ReadClickListener(this, 2));
        fabCenter.setOnClickListener(new ReadClickListener(this, 3));
        fabRecord.setOnClickListener(new ReadClickListener(this, 4));
        // The back callback is registered here, after fabRecord is found, because the callback
        // uses it.
        handleBackPressed();
    }

    /**
     * This static entry point receives the fetched rank snapshot and its reference and forwards
     * them to writeCounterWithRank.
     */
    static void onDocumentFetched(ReadActivity activity, DocumentReference ranksRef, DocumentSnapshot snapshot) {
        activity.writeCounterWithRank(ranksRef, snapshot);
    }

    /**
     * writeCounterWithRank reads the rank document's current "looked" value, adds one and merges
     * it back together with the song's id and week key. A missing field counts as 0, so the first
     * view writes 1, and 4 becomes 5.
     */
    private void writeCounterWithRank(DocumentReference ranksRef, DocumentSnapshot snapshot) {

        int lookedCount;
        if (snapshot.get("looked") != null) {
            lookedCount = Objects.requireNonNull(snapshot.getLong("looked")).intValue();
        } else {
            lookedCount = 0;
        }
        lookedCount++;
        Map<String, Object> ranksObject = new HashMap<>();
        ranksObject.put("id", numberId);
        ranksObject.put("date", ranksThisWeek);
        ranksObject.put("looked", lookedCount);
        // A merge write keeps any other fields on the rank document, such as "favorite".
        ranksRef.set(ranksObject, SetOptions.merge());
    }

    /**
     * writeFavoriteCount reads the chord document's "favorite" count, adds or subtracts one, and
     * merges the result back. Other fields are kept. A missing field counts as 0, so removing then
     * writes -1, and 3 becomes 2.
     */
    private static void writeFavoriteCount(boolean adding, DocumentReference chordRef, DocumentSnapshot snapshot) {
        int favoriteCount;
        if (snapshot.get("favorite") != null) {
            favoriteCount = Objects.requireNonNull(snapshot.getLong("favorite")).intValue();
        } else {
            favoriteCount = 0;
        }
        Map<String, Object> ranksObject = new HashMap<>();
        if (adding) favoriteCount++;
        else favoriteCount--;
        ranksObject.put("favorite", favoriteCount);

        chordRef.set(ranksObject, SetOptions.merge());
    }


    /**
     * writeFavoriteWithRank does the same favorite adjustment on the weekly rank document, and
     * also writes the song's id and week key so the rank document stays complete.
     */
    private void writeFavoriteWithRank(boolean adding, DocumentReference ranksRef, DocumentSnapshot snapshot) {
        int favoriteCount;
        if (snapshot.get("favorite") != null) {
            favoriteCount = Objects.requireNonNull(snapshot.getLong("favorite")).intValue();
        } else {
            favoriteCount = 0;
        }
        Map<String, Object> ranksObject = new HashMap<>();
        ranksObject.put("id", numberId);
        ranksObject.put("date", ranksThisWeek);
        if (adding) favoriteCount++;
        else favoriteCount--;
        ranksObject.put("favorite", favoriteCount);

        ranksRef.set(ranksObject, SetOptions.merge());
    }

    /**
     * hitCounter raises the chord document's "looked" count by one with a server-side increment.
     * It then fetches this week's rank document, whose count is updated through the success
     * listener. Nothing is written when chordDocumentId is null.
     */
    private void hitCounter() {
        if (chordDocumentId != null) {
            DocumentReference docRef = db.collection("chords").document(chordDocumentId);
            Map<String, Object> data = new HashMap<>();
            data.put("looked", FieldValue.increment(1));
            docRef.set(data, SetOptions.merge());
            DocumentReference ranksRef = docRef.collection("ranks").document(ranksThisWeek);
            // The rank count uses read-then-write instead of FieldValue.increment, so it depends
            // on this snapshot arriving.
            ranksRef.get().addOnSuccessListener(new DataLoadCallback(this, ranksRef));

        }
    }

    /**
     * hitFavorite fetches the chord document and the weekly rank document independently and
     * updates each favorite count in its own success listener. A failed fetch skips only that
     * document.
     */
    private void hitFavorite(boolean adding) {
        DocumentReference chordRef = db.collection("chords").document(chordDocumentId);
        chordRef.get().addOnSuccessListener(snapshot -> writeFavoriteCount(adding, chordRef, snapshot));
        DocumentReference ranksRef = chordRef.collection("ranks").document(ranksThisWeek);
        ranksRef.get().addOnSuccessListener(snapshot -> writeFavoriteWithRank(adding, ranksRef, snapshot));
    }

    /**
     * Turning auto-scroll on enables the speed bar, hides the app bar and buttons, and starts the
     * loop. Turning it off stops the loop, brings the controls back and scrolls to the top.
     */
    private void onAutoScrollChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            seekbar.setEnabled(true);
            showFloatingView(false);
            goScroll();
        } else {
            handler.removeCallbacks(runnable);
            showFloatingView(true);
            seekbar.setEnabled(false);
            nestedScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * These static methods forward view clicks to the matching private instance methods.
     */
    static void onRecordsListClick(ReadActivity activity, View view) {
        activity.openRecordsList(view);
    }

    static void onZoomInClick(ReadActivity activity, View view) {
        activity.zoomIn(view);
    }

    static void onZoomOutClick(ReadActivity activity, View view) {
        activity.zoomOut(view);
    }

    static void onAlignClick(ReadActivity activity, View view) {
        activity.toggleAlign(view);
    }

    static void onRecordClick(ReadActivity activity, View view) {
        activity.toggleRecording(view);
    }

    /**
     * The page is rebuilt only when the zoom is below the cap. From 140 a tap reaches 150; at 150
     * nothing happens.
     */
    private void zoomIn(View view) {
        if (textZoom < textZoomMax) {
            textZoom += 10;
            setupWebview();
        }
    }

    /**
     * The lower bound works the same way: from 70 a tap reaches 60, and at 60 nothing happens.
     */
    private void zoomOut(View view) {
        if (textZoom > textZoomMin) {
            textZoom -= 10;
            setupWebview();
        }
    }

    /**
     * The icon is set before the flag flips, so it shows the alignment the next tap will switch
     * to.
     */
    private void toggleAlign(View view) {
        if (isCenterAlign) {
            fabCenter.setImageResource(R.drawable.ic_align_left_black_24dp);
        } else {
            fabCenter.setImageResource(R.drawable.ic_align_center_black_24dp);
        }

        isCenterAlign = !isCenterAlign;
        setupWebview();
    }

    /**
     * The list screen is opened with the "recordsList" tag and the localized title.
     */
    private void openRecordsList(View view) {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("tag", "recordsList");
        intent.putExtra("title", getString(R.string.daftar_rekaman));
        startActivity(intent);
    }

    /**
     * toggleRecording starts or stops the prepared recorder when recording is possible. Otherwise
     * it checks permission again, and if permission is now held it prepares a recorder.
     */
    private void toggleRecording(View view) {
        if (hasPermissionForRecording) {
            if (!isRecording) {
                // The visualizer is started only after start, because getMaxAmplitude needs a
                // running recorder.
                recorder.start();
                fabRecord.setImageResource(R.drawable.ic_stop_black_24dp);
                visualizerHandler.post(updateVisualizer);
            } else {
                fabRecord.setImageResource(R.drawable.ic_fiber_manual_record_black_24dp);
                recorder.stop();
                // The record button is disabled after a stop, so each prepared recorder records
                // only once per screen.
                fabRecord.setEnabled(false);
                Snackbar.make(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.record_saved),
                        Snackbar.LENGTH_LONG
                ).setAction("OPEN", new ReadClickListener(this, 0))
                        .setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorSecondaryDark)).show();
                visualizerHandler.removeCallbacks(updateVisualizer);
            }
            // The flag flips after start or stop, so updateVisualizer, already posted, sees
            // isRecording true on its first run.
            isRecording = !isRecording;
        } else {
            if (hasPermissions(this, PERMISSIONS)) {
                hasPermissionForRecording = true;
                setupRecorder();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }
    }

    private void setupFirestoreDb() {
        db = FirebaseFirestore.getInstance();

        // Each setLocalCacheSettings call replaces the one before it, so the settings end with a
        // persistent cache of unlimited size.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings
                .Builder(db.getFirestoreSettings())
                .setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
                .setLocalCacheSettings(PersistentCacheSettings.newBuilder().build())
                .setLocalCacheSettings(PersistentCacheSettings.newBuilder()
                        .setSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                        .build())
                .build();
        db.setFirestoreSettings(settings);

        // The index manager is null when persistence is not enabled. When it is available,
        // automatic index creation is turned on for cached queries.
        PersistentCacheIndexManager indexManager = FirebaseFirestore.getInstance().getPersistentCacheIndexManager();
        if (indexManager != null) {
            indexManager.enableIndexAutoCreation();
        }
    }

    /**
     * hasPermissions returns true only if every listed permission is granted. A null context, null
     * permissions or an empty list also return true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * showFloatingView expands or collapses the app bar and slides the three zoom and align
     * buttons in or out. Each view's behavior is checked first, so views without
     * HideBottomViewOnScrollBehavior are left alone.
     */
    private void showFloatingView(boolean show) {
        appbar.setExpanded(show);
        ViewGroup.LayoutParams layoutParams = fabPlus.getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof HideBottomViewOnScrollBehavior) {
                if (show) {
                    ((HideBottomViewOnScrollBehavior) behavior).slideUp(fabPlus);
                } else {
                    ((HideBottomViewOnScrollBehavior) behavior).slideDown(fabPlus);
                }
            }
        }
        ViewGroup.LayoutParams layoutParams2 = fabMinus.getLayoutParams();
        if (layoutParams2 instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams2).getBehavior();
            if (behavior instanceof HideBottomViewOnScrollBehavior) {
                if (show) {
                    ((HideBottomViewOnScrollBehavior) behavior).slideUp(fabMinus);
                } else {
                    ((HideBottomViewOnScrollBehavior) behavior).slideDown(fabMinus);
                }
            }
        }

        ViewGroup.LayoutParams layoutParams3 = fabCenter.getLayoutParams();
        if (layoutParams3 instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams3).getBehavior();
            if (behavior instanceof HideBottomViewOnScrollBehavior) {
                if (show) {
                    ((HideBottomViewOnScrollBehavior) behavior).slideUp(fabCenter);
                } else {
                    ((HideBottomViewOnScrollBehavior) behavior).slideDown(fabCenter);
                }

            }
        }
        // The seek-bar row is only slid up when showing. Hiding leaves it in place, so the speed
        // bar stays usable while auto-scroll runs.
        ViewGroup.LayoutParams layoutParams4 = ll_seekbar.getLayoutParams();
        if (layoutParams4 instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams4).getBehavior();
            if (behavior instanceof HideBottomViewOnScrollBehavior) {
                if (show) {
                    ((HideBottomViewOnScrollBehavior) behavior).slideUp(ll_seekbar);
                }
            }
        }
    }

    /**
     * The activity finishes once the ad is dismissed or fails to show. Clearing the field after it
     * shows keeps the same ad from being shown twice.
     */
    private void showInterestialAd() {
        mInterstitialAd.show(ReadActivity.this);
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ReadActivity.this.finish();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                ReadActivity.this.finish();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * switchBookmark toggles the song's id in the saved collection, shows a Snackbar, adjusts both
     * favorite counts and asks for the menu to be refreshed.
     */
    private void switchBookmark() {
        if (collectionList != null) {
            if (collectionList.contains(numberId)) {
                collectionList.remove(numberId);
                session.saveArrayList(collectionList, "collection");
                Snackbar.make(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.collection_removed),
                        Snackbar.LENGTH_SHORT
                ).show();
                hitFavorite(false);
            } else {
                // Only lists with more than 50 ids are refused, so a list of 50 still accepts one
                // more and reaches 51.
                if (collectionList.size() > 50) {
                    Snackbar.make(
                            getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.more_than_50),
                            Snackbar.LENGTH_SHORT
                    ).show();
                    return;
                }
                collectionList.add(numberId);
                session.saveArrayList(collectionList, "collection");
                Snackbar.make(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.added_to_collection),
                        Snackbar.LENGTH_SHORT
                ).show();
                hitFavorite(true);
            }
        } else {
            ArrayList<String> newCollectionList = new ArrayList<>();
            newCollectionList.add(numberId);
            session.saveArrayList(newCollectionList, "collection");
            collectionList = newCollectionList;
            Snackbar.make(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.added_to_collection),
                    Snackbar.LENGTH_SHORT
            ).show();
            hitFavorite(true);
        }
        // Invalidating the menu makes onPrepareOptionsMenu run again, which redraws the bookmark
        // icon.
        invalidateOptionsMenu();
    }

    /**
     * When external storage is mounted, getAppSpecificAlbumStorageDir returns the app's own
     * external directory: Recordings on Android 12 and later, Music before. Otherwise it returns
     * internal files. The external lookup can return null.
     */
    @Nullable
    public File getAppSpecificAlbumStorageDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getExternalFilesDir((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? Environment.DIRECTORY_RECORDINGS : Environment.DIRECTORY_MUSIC);
        } else {
            return context.getFilesDir();
        }
    }

    /**
     * The filled icon is set when the saved collection contains this song's id. The border icon is
     * set only when no collection is saved; otherwise the icon is left as it is.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.bookmark);
        if (session.getArrayList("collection") != null) {
            if (session.getArrayList("collection").contains(numberId)) {
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_secondary_24dp));
            }
        } else {
            item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_border_black_24dp));
        }
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * handleBackPressed registers a back callback that stops any recording in progress, then
     * either shows the loaded interstitial or finishes.
     */
    public void handleBackPressed() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A recording is stopped before leaving, so the file is finalized, and the
                // visualizer loop is cancelled.
                if (isRecording) {
                    recorder.stop();
                    fabRecord.setEnabled(false);
                    visualizerHandler.removeCallbacks(updateVisualizer);
                }
                // The ad is shown only to users who are not subscribed and only when one is
                // loaded. In that case the ad's callbacks finish the activity.
                if (!session.getSubscribeValueFromPref() && mInterstitialAd != null) {
                    showInterestialAd();
                } else {
                    ReadActivity.this.finish();
                }
            }

        });
    }

    /**
     * onDestroy removes pending scroll and visualizer callbacks so neither loop touches views
     * after destruction, then releases the recorder's resources.
     */
    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        visualizerHandler.removeCallbacks(updateVisualizer);
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }
}
