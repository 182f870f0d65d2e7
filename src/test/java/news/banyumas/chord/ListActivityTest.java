/*
 * Drives ListActivity under Robolectric for each kind of list selected by the "tag" extra:
 * letters, a letter's artists, search results, ordered chord lists, streaming lists, history,
 * collection, one artist's chords and recordings. Before each test Firestore is cleared, so a test
 * writes only the documents it needs with put and the exact-list assertions see nothing else. open
 * builds and idles the activity; checks then read either the adapter through titles or the rows
 * laid out on screen. Every controller opened is kept so the @After step can close them all before
 * reseeding the database.
 */
package news.banyumas.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import news.banyumas.chord.helpers.SessionManager;
import news.banyumas.chord.models.Chords;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Application context used to build intents and the SessionManager that holds the history,
     * collection and subscribe preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each controller built by open, in order; closed after each test, and indexed by one test to
     * reuse an earlier activity's RecyclerView as a parent.
     */
    private final List<ActivityController<ListActivity>> opened = new ArrayList<>();

    @Before
    public void empty() {
        FirebaseFirestore.reset();
    }

    @After
    public void close() {
        opened.forEach(ActivityController::close);
        FirebaseFirestore.reseed();
    }

    /**
     * Fields arrive as name, value pairs: put("c", "d", "id", "x", "title", "T") stores {id: x,
     * title: T}. An odd count reads past the end and throws ArrayIndexOutOfBoundsException; a
     * non-String name throws ClassCastException.
     */
    private static void put(String collection, String doc, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        FirebaseFirestore.getInstance().collection(collection).document(doc).set(map);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs setup, then idles the main looper so query results already queued are delivered before
     * the caller inspects the list.
     */
    private ListActivity open(String tag, String title) {
        Intent intent = new Intent(app, ListActivity.class).putExtra("tag", tag).putExtra("title", title);
        opened.add(Robolectric.buildActivity(ListActivity.class, intent).setup());
        idle();
        return opened.get(opened.size() - 1).get();
    }

    /**
     * Reads every title the adapter holds, not only the rows on screen, by creating a fresh view
     * holder of type 0 per position and binding it.
     */
    private static List<String> titles(ListActivity a) {
        ChordsAdapter adapter = (ChordsAdapter) a.recyclerView.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChordsAdapter.ViewHolder holder = adapter.createViewHolder(a.recyclerView, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Zero-padded ids in order: ids(3) gives 00, 01, 02; from 100 on they grow to three digits.
     */
    private static ArrayList<String> ids(int count) {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(String.format("%02d", i));
        }
        return ids;
    }

    @Test
    public void artistLetterListsItsArtistsAndScrollingToTheEndAppendsTheNextPage() {
        // Twenty-five artists under B plus one each under A and C; the first page must hold 20
        // rows.
        for (int i = 0; i < 25; i++) {
            put("artists", "b" + i, "id", "x" + i, "artist_name", String.format("B%02d", i));
        }
        put("artists", "a", "id", "a", "artist_name", "Ayu");
        put("artists", "c", "id", "c", "artist_name", "Cakra");
        ListActivity a = open("artistList", "B");
        RecyclerView rv = a.recyclerView;
        assertEquals(20, rv.getAdapter().getItemCount());
        // An artist row opens another ListActivity whose tag is the artist's id field and whose
        // title is the name.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("x0", next.getStringExtra("tag"));
        assertEquals("B00", next.getStringExtra("title"));

        // Drags upward from y 300 in 10-pixel steps far past the list's height, all with the same
        // timestamp, so the list reaches its end and the last five artists are fetched and
        // appended.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int y = 300; y > -2000; y -= 10) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        idle();
        assertEquals(25, rv.getAdapter().getItemCount());
        assertEquals("B24", titles(a).get(24));
        // a failed next page brings no snapshot and changes nothing
        List<Chords> rows = new ArrayList<>();
        // Fed a null snapshot with an UNAVAILABLE error, the listener must leave the rows list it
        // was given empty.
        new FirestoreEventListener(2, new ArtistListScrollListener(a, "B", "C", rows), rows)
                .onEvent(null, new FirebaseFirestoreException("offline", FirebaseFirestoreException.Code.UNAVAILABLE));
        assertEquals(0, rows.size());
    }

    @Test
    public void searchResultListsTitlesStartingWithTheQuery() {
        put("chords", "k1", "title", "Kalimas");
        put("chords", "k2", "title", "Kali Bening");
        put("chords", "k3", "title", "Laut Kidul");
        // Kali Bening comes first because a space sorts before m; Laut Kidul does not start with
        // Kali and is left out.
        assertEquals(List.of("Kali Bening", "Kalimas"), titles(open("searchResult", "Kali")));
    }

    @Test
    public void alphabetListsTheLettersAndALetterOpensItsArtists() {
        ListActivity a = open("alphabetList", "A-Z");
        // One row per letter; index 1 is B.
        assertEquals(26, a.recyclerView.getAdapter().getItemCount());
        a.recyclerView.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("artistList", next.getStringExtra("tag"));
        assertEquals("B", next.getStringExtra("title"));
    }

    @Test
    public void newestMostPlayedFavouritesAndPopularListInTheirOrder() {
        put("chords", "x", "title", "X", "created_at", "2024-01", "looked", 5, "favorite", 9);
        put("chords", "y", "title", "Y", "created_at", "2024-03", "looked", 1, "favorite", 5);
        put("chords", "z", "title", "Z", "created_at", "2024-02", "looked", 9, "favorite", 1);
        // newest orders by created_at descending (Y latest, then Z, then X); mostPlay and
        // popularArtist by looked descending (Z 9, X 5, Y 1); mostFavorite by favorite descending
        // (X 9, Y 5, Z 1).
        assertEquals(List.of("Y", "Z", "X"), titles(open("newest", "")));
        assertEquals(List.of("Z", "X", "Y"), titles(open("mostPlay", "")));
        assertEquals(List.of("Z", "X", "Y"), titles(open("popularArtist", "")));
        assertEquals(List.of("X", "Y", "Z"), titles(open("mostFavorite", "")));
    }

    @Test
    public void streamingListsShowTheirImages() throws Exception {
        // A real 2 by 2 PNG gives the image loader something to decode from a file URI; one
        // document flagged for both services fills both lists.
        File png = tmp.newFile("cover.png");
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        put("chords", "s", "title", "S", "spotify", 1, "youtube_music", 1, "img_url", Uri.fromFile(png).toString());
        for (String tag : new String[]{"spotify", "youtube_music"}) {
            ImageView iv = open(tag, "").recyclerView.getChildAt(0).findViewById(R.id.iv);
            // The image arrives asynchronously, so this sleeps and idles up to 500 times, about
            // five seconds, until a drawable is set.
            for (int i = 0; i < 500 && iv.getDrawable() == null; i++) {
                Thread.sleep(10);
                idle();
            }
            assertNotNull(tag, iv.getDrawable());
        }
        // a recycled row whose item has no picture, or a blank img_url, hides the last one
        Gson gson = new Gson();
        List<Chords> rows = List.of(gson.fromJson("{title:'S',img_url:'" + Uri.fromFile(png) + "'}", Chords.class),
                gson.fromJson("{title:'N'}", Chords.class), gson.fromJson("{title:'B',img_url:' '}", Chords.class));
        ChordsAdapter adapter = new ChordsAdapter(app, rows, false, "", true);
        ChordsAdapter.ViewHolder holder = adapter.createViewHolder(opened.get(0).get().recyclerView, 0);
        ImageView iv = holder.itemView.findViewById(R.id.iv);
        // The same holder is bound to the row with a picture and then to one without (no img_url,
        // then a blank one), so the image view must be hidden again instead of keeping the
        // previous picture.
        for (int i = 1; i < 3; i++) {
            adapter.bindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, iv.getVisibility());
            adapter.bindViewHolder(holder, i);
            assertEquals(View.GONE, iv.getVisibility());
        }
    }

    @Test
    public void historyListsTheLastTenReadSortedById() {
        ArrayList<String> read = new ArrayList<>(), expected = new ArrayList<>();
        // Twelve chords with ids 11 down to 00 are read in that order; the last ten read are 09 to
        // 00, shown by id as T0 to T9. Inserting each title at the front leaves expected as T0 to
        // T11, so its first ten are the answer.
        for (int i = 11; i >= 0; i--) {
            put("chords", "d" + (11 - i), "id", String.format("%02d", i), "title", "T" + i);
            read.add(String.format("%02d", i));
            expected.add(0, "T" + i);
        }
        new SessionManager(app).saveArrayList(read, "history");
        assertEquals(expected.subList(0, 10), titles(open("history", "")));
    }

    @Test
    public void collectionListsTenOrFewerByTitleAndMoreInChunks() {
        // The ids are saved before any chord exists and the chords are written after the activity
        // opened, so all 23 must arrive through the activity's listeners on the next idle.
        ArrayList<String> ids = ids(23);
        SessionManager session = new SessionManager(app);
        session.saveArrayList(ids, "collection");
        ListActivity a = open("collection", "");
        for (int i = 0; i < 23; i++) {
            // Titles run backwards against ids, Tz for 00 down to Td for 22, so sorting by title
            // differs from sorting by id.
            put("chords", "k" + i, "id", ids.get(i), "title", "T" + (char) ('z' - i));
        }
        idle();
        assertEquals(23, titles(a).size());
        assertTrue(a.recyclerView.getChildCount() > 0);
        // Rewriting one document must not add a duplicate row; the count stays 23.
        put("chords", "k0", "id", "00", "title", "Tz", "looked", 1);
        idle();
        assertEquals(23, titles(a).size());
        // Ids 00, 01, 02 carry Tz, Ty, Tx, so a title sort shows Tx, Ty, Tz.
        session.saveArrayList(new ArrayList<>(ids.subList(0, 3)), "collection");
        assertEquals(List.of("Tx", "Ty", "Tz"), titles(open("collection", "")));
    }

    @Test
    public void artistsChordsListByTitleAndARowOpensTheReader() {
        put("chords", "p", "id", "201", "title", "Pelangi", "artist_id", "7");
        put("chords", "a", "id", "202", "title", "Angin", "artist_id", "7");
        put("chords", "o", "id", "203", "title", "Other", "artist_id", "8");
        // A tag that is none of the named kinds is used as an artist id: only artist 7's chords
        // show, by title.
        ListActivity a = open("7", "Sari");
        assertEquals(List.of("Angin", "Pelangi"), titles(a));
        a.recyclerView.getChildAt(0).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader gets the Firestore document id as id and the chord's own id field as
        // numberId.
        assertEquals("a", read.getStringExtra("id"));
        assertEquals("202", read.getStringExtra("numberId"));
    }

    @Test
    public void recordingsListNewestFirstWithANativeAd() throws Exception {
        // An activity that is only built, not set up, is used to find the recordings directory so
        // files can be placed there before the real one opens.
        File dir = Robolectric.buildActivity(ListActivity.class).get().getAppSpecificAlbumStorageDir(app);
        dir.mkdirs();
        for (String name : new String[]{"2024-01-05.m4a", "2024-03-01.m4a", "notes.txt"}) {
            new File(dir, name).createNewFile();
        }
        ListActivity a = open("recordsList", "");
        RecyclerView rv = a.recyclerView;
        // Only the two .m4a files are listed, latest name first and without the extension;
        // notes.txt is skipped.
        assertEquals(2, rv.getChildCount());
        assertEquals("2024-03-01", ((TextView) rv.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.frameNativeAd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.adView1).getVisibility());
    }

    @Test
    public void bannerShowsToNonSubscribersOnly() {
        assertEquals(View.VISIBLE, open("alphabetList", "").findViewById(R.id.adView1).getVisibility());
        // The flag is saved between the two opens, so only the second activity hides its banner.
        new SessionManager(app).saveSubscribeValueToPref(true);
        assertEquals(View.GONE, open("alphabetList", "").findViewById(R.id.adView1).getVisibility());
    }

    @Test
    public void emptyResultsShowTheEmptyTextAndOverFiftyCollectedQueryNothing() {
        // Each of these tags with no matching data shows the empty text.
        for (String tag : new String[]{"7", "history", "collection", "artistList"}) {
            assertEquals(tag, View.VISIBLE, open(tag, "Q").tvEmpty.getVisibility());
        }
        // With 51 ids no list is built: after two seconds there is still no adapter and the
        // progress bar is still visible.
        new SessionManager(app).saveArrayList(ids(51), "collection");
        ListActivity a = open("collection", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(a.recyclerView.getAdapter());
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
    }
}
