/*
 * Drives ReadActivity under Robolectric against one chord document, r1, written fresh before each
 * test after Firestore is cleared, with the seed data restored afterwards. open passes the chord
 * either in extras or through a view intent, then idles the main looper so Firestore reads and
 * writes and the WebView load have run. Checks read the page from the WebView's last
 * loadDataWithBaseURL call, the history and collection lists from SessionManager, and counters
 * back from Firestore through field.
 */
package news.banyumas.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import news.banyumas.chord.helpers.SessionManager;
import tasks.Task;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    /**
     * Wraps the chord in class thea, which the hide-chords toggle targets with a display:none
     * rule.
     */
    private static final String CHORD = "<a class=\"thea\">C</a> la la";
    private DocumentReference doc;
    private ActivityController<ReadActivity> controller;
    private ReadActivity activity;

    @Before
    public void writeChord() {
        FirebaseFirestore.reset();
        doc = FirebaseFirestore.getInstance().collection("chords").document("r1");
        // looked 7 and favorite 3 are the starting counters the tests expect to rise to 8 and 4.
        doc.set(Map.of("id", "901", "title", "Lagu Uji", "uri", "lagu-uji", "chord", CHORD, "looked", 7, "favorite", 3));
    }

    @After
    public void reseed() {
        FirebaseFirestore.reseed();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private void open() {
        open(new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("id", "r1")
                .putExtra("numberId", "901").putExtra("title", "Lagu Uji").putExtra("chord", CHORD).putExtra("looked", 7));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String html() {
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call; its data is the
        // page the activity built.
        return shadowOf((WebView) view(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private List<String> list(String key) {
        return new SessionManager(activity).getArrayList(key);
    }

    /**
     * Reads a number from the chord document or from this week's rank document, keyed
     * year-month-week of month with a zero-based month. The first idle lets pending writes land;
     * the second lets the get task finish before getResult.
     */
    private Long field(String name, boolean rank) {
        idle();
        Calendar c = Calendar.getInstance();
        String week = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.WEEK_OF_MONTH);
        Task<DocumentSnapshot> task = (rank ? doc.collection("ranks").document(week) : doc).get();
        idle();
        return task.getResult().getLong(name);
    }

    private String snackbar() {
        idle();
        // The snackbar's text view id comes from the Material library's layout.
        return ((TextView) view(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void showsTheChordFromExtras() {
        open();
        assertEquals("Lagu Uji", ((TextView) view(R.id.toolbar_subtitle)).getText().toString());
        assertTrue(html().contains(CHORD));
    }

    @Test
    public void deepLinkShowsTheChordByUriOrToastsNotFound() {
        // The link's last path segment is matched against the uri field, lagu-uji here, and
        // opening by link also records history; an unknown segment gives the not-found toast.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chord.banyumas.news/chord/lagu-uji")));
        assertEquals("Lagu Uji", ((TextView) view(R.id.toolbar_subtitle)).getText().toString());
        assertTrue(html().contains(CHORD));
        assertEquals(List.of("901"), list("history"));
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chord.banyumas.news/chord/tidak-ada")));
        assertEquals(activity.getString(R.string.chord_tidak_ditemukan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomStaysBetween60And150() {
        open();
        // Both loops press more often than needed, so the asserts check that zoom clamps at 150
        // and 60.
        for (int i = 0; i < 7; i++) view(R.id.fabPlus).performClick();
        assertEquals(150, ((WebView) view(R.id.webview)).getSettings().getTextZoom());
        for (int i = 0; i < 11; i++) view(R.id.fabMinus).performClick();
        assertEquals(60, ((WebView) view(R.id.webview)).getSettings().getTextZoom());
    }

    @Test
    public void alignAndChordsToggle() {
        open();
        // Text starts centred and fabCenter drops the center wrapper; the chord menu item adds the
        // rule hiding thea elements.
        assertTrue(html().contains("<center>"));
        view(R.id.fabCenter).performClick();
        assertFalse(html().contains("<center>"));
        assertFalse(html().contains(".thea{display:none;}"));
        shadowOf(activity).clickMenuItem(R.id.chord);
        assertTrue(html().contains(".thea{display:none;}"));
    }

    @Test
    public void autoScrollScrollsWhileOnAndResetsWhenOff() {
        open();
        SeekBar bar = view(R.id.seekbar);
        NestedScrollView scroll = view(R.id.nestedScrollView);
        ((SwitchCompat) view(R.id.switchBtn)).setChecked(true);
        view(R.id.webview).setBottom(5000); // Robolectric's WebView lays out 0 high
        assertTrue(bar.isEnabled());
        bar.setProgress(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(scroll.getScrollY() > 0);
        ((SwitchCompat) view(R.id.switchBtn)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bar.isEnabled());
        assertEquals(0, scroll.getScrollY());
        // leaving the screen while it scrolls stops it
        ((SwitchCompat) view(R.id.switchBtn)).setChecked(true);
        // Destroying while it scrolls must leave no pending runnable on the handler.
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
    }

    @Test
    public void bookmarkAddsThenRemovesAndCountsFavorites() {
        open();
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(List.of("901"), list("collection"));
        // Bookmarking adds 901 to the collection and raises favorite from 3 to 4 on the chord and
        // to 1 on this week's rank; a second press undoes both.
        assertEquals(4L, (long) field("favorite", false));
        assertEquals(1L, (long) field("favorite", true));
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(List.of(), list("collection"));
        assertEquals(3L, (long) field("favorite", false));
        assertEquals(0L, (long) field("favorite", true));
        // A third press adds it again, then clearCollection removes the key, so getArrayList gives
        // null, not an empty list.
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        new SessionManager(RuntimeEnvironment.getApplication()).clearCollection();
        assertNull(list("collection"));
    }

    @Test
    public void bookmarkRefusedPast50() {
        // Fifty-one copies of one id put the collection over the limit: the bookmark is refused
        // with a snackbar, the list is unchanged and favorite stays 3.
        ArrayList<String> full = new ArrayList<>(Collections.nCopies(51, "1"));
        new SessionManager(RuntimeEnvironment.getApplication()).saveArrayList(full, "collection");
        open();
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(activity.getString(R.string.more_than_50), snackbar());
        assertEquals(full, list("collection"));
        assertEquals(3L, (long) field("favorite", false));
    }

    @Test
    public void openingWritesHistoryAndPlayCounters() {
        open();
        assertEquals(List.of("901"), list("history"));
        // Opening counts a play: looked goes from 7 to 8 on the chord and to 1 on this week's
        // rank.
        assertEquals(8L, (long) field("looked", false));
        assertEquals(1L, (long) field("looked", true));
    }

    @Test
    public void recordingStartsStopsAndOpensTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        // With the permission granted, one press starts recording and a second stops it and
        // disables the button; the snackbar action opens the recordings list.
        view(R.id.fabRecord).performClick();
        assertTrue(activity.isRecording);
        view(R.id.fabRecord).performClick();
        assertFalse(view(R.id.fabRecord).isEnabled());
        assertEquals(activity.getString(R.string.record_saved), snackbar());
        view(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("recordsList", shadowOf(activity).getNextStartedActivity().getStringExtra("tag"));
    }

    @Test
    public void recordingAsksForThePermissionFirst() {
        open();
        // Without the permission the first press only requests RECORD_AUDIO and does not record.
        view(R.id.fabRecord).performClick();
        assertFalse(activity.isRecording);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view(R.id.fabRecord).performClick();
        view(R.id.fabRecord).performClick();
        assertTrue(activity.isRecording);
    }

    @Test
    public void backShowsTheInterstitialOnlyToNonSubscribers() {
        open();
        // For a non-subscriber, back does not finish at once; the activity finishes only after the
        // looper idles. The subscribe flag is saved after the second open, and back then finishes
        // immediately.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        idle();
        assertTrue(activity.isFinishing());
        open();
        new SessionManager(activity).saveSubscribeValueToPref(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
