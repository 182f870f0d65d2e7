package news.banyumas.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.algolia.search.saas.Client;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import f.BillingClient;
import f.Purchase;
import news.banyumas.chord.helpers.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void stop() {
        BillingClient.owned.clear();
        controller.close();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows(int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void homeScreenShowsTheSeededSections() {
        open();
        for (int id : new int[]{R.id.rv_new_chords, R.id.rv_most_played, R.id.rv_favorites, R.id.rv_popular_artists,
                R.id.rv_new_artists, R.id.rv_play_also, R.id.rv_spotify, R.id.rv_youtube}) {
            assertTrue(rows(id) > 0);
        }
        // nothing read yet
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void popularThisWeekListsTheRankedChordsInRankOrder() {
        Calendar today = Calendar.getInstance();
        String week = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.WEEK_OF_MONTH);
        CollectionReference chords = FirebaseFirestore.getInstance().collection("chords");
        chords.document("c01").collection("ranks").document(week).set(Map.<String, Object>of("id", "101", "date", week, "favorite", 5));
        chords.document("c02").collection("ranks").document(week).set(Map.<String, Object>of("id", "102", "date", week, "favorite", 9));
        open();
        RecyclerView list = activity.findViewById(R.id.rv_popular_week);
        assertEquals(2, rows(R.id.rv_popular_week));
        assertEquals("Senja di Serayu", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void searchFillsChordAndArtistResults() {
        open();
        activity.search("Banyu Biru");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(R.id.rv_search_chords));
        assertEquals(1, rows(R.id.rv_search_artists));
    }

    @Test
    public void failedSearchFallsBackToTitlePrefixes() {
        open();
        activity.client = new Client("", "");
        activity.search("Kali");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(R.id.rv_search_chords));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_artists).getVisibility());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        open();
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(activity.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ownedSubscriptionSetsTheSubscribeFlag() {
        BillingClient.owned.add(new Purchase(BillingClient.ProductType.SUBS, MainActivity.SUBSCRIPTION_ID));
        open();
        assertTrue(new SessionManager(activity).getSubscribeValueFromPref());
    }
}
