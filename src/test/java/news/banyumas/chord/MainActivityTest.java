/*
 * Drives MainActivity under Robolectric against the seeded Firestore data, covering the home
 * sections, search, suggestions, voice search, the options menu, back handling and the startup
 * subscription check. Most tests call open, which runs setup and idles the main looper so section
 * queries have answered; menu and search steps idle again for the same reason. rows counts a
 * list's adapter only while the list is visible, so a hidden section counts as zero. The @After
 * step clears BillingClient.owned, which is static and would otherwise carry purchases into later
 * tests, then closes the controller.
 */
package news.banyumas.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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

    /**
     * Selects a menu item by passing a RoboMenuItem with that id straight to the activity's
     * callbacks, then idles so anything the action posted runs.
     */
    private void menu(int id) {
        activity.callbacks.onActionMenuItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int suggestions() {
        return ((RecyclerView) activity.findViewById(R.id.suggestions_list)).getAdapter().getItemCount();
    }

    @Test
    public void homeScreenShowsTheSeededSections() {
        open();
        // Each listed section must have at least one row from the seed data.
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
        // The rank key is year-month-week of month from Calendar, where MONTH counts from 0, so
        // the second week of March ends in -2-2.
        String week = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-" + today.get(Calendar.WEEK_OF_MONTH);
        CollectionReference chords = FirebaseFirestore.getInstance().collection("chords");
        // The rank documents hold no title, so the first row's title must come from the seeded
        // chord data.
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
        // search is called directly: Banyu Biru matches three seeded chords and one artist, while
        // zzz matches nothing and both result sections are hidden.
        activity.search("Banyu Biru");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows(R.id.rv_search_chords));
        assertEquals(1, rows(R.id.rv_search_artists));
        activity.search("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_chords).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_artists).getVisibility());
    }

    @Test
    public void aRowOpensTheReaderWithItsChord() {
        open();
        RecyclerView list = activity.findViewById(R.id.rv_new_chords);
        list.getChildAt(0).performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The first new-chords row is the seeded chord with document id c09 and id field 109.
        assertEquals("c09", read.getStringExtra("id"));
        assertEquals("109", read.getStringExtra("numberId"));
    }

    @Test
    public void chipsAndHeadersOpenTheirLists() {
        open();
        // The three arrays line up by index: the view clicked, the tag it must send and the string
        // resource used as the title.
        int[] views = {R.id.chip_collection, R.id.ll_favorites, R.id.chip_artists, R.id.ll_history, R.id.chip_records};
        String[] tags = {"collection", "mostFavorite", "alphabetList", "history", "recordsList"};
        int[] titles = {R.string.koleksi, R.string.paling_favorit, R.string.daftar_artis, R.string.riwayat, R.string.daftar_rekaman};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(tags[i], list.getStringExtra("tag"));
            assertEquals(activity.getString(titles[i]), list.getStringExtra("title"));
        }
    }

    @Test
    public void typingSuggestsTitlesAndEmptyTextClearsThem() {
        open();
        // Sets the text and calls the callback with old and new text, as typing would; going back
        // to empty clears the suggestions without idling.
        activity.searchView.setSearchText("kali");
        activity.callbacks.onSearchTextChanged("", "kali");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(suggestions() > 0);
        activity.callbacks.onSearchTextChanged("kali", "");
        assertEquals(0, suggestions());
    }

    @Test
    public void voiceSearchSearchesTheFirstResult() {
        open();
        menu(R.id.action_voice);
        // Voice search starts speech recognition for a result; the reply carries two results and
        // only the first becomes the query and is searched.
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ArrayList<String> spoken = new ArrayList<>(List.of("Banyu Biru", "banyu"));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Banyu Biru", activity.searchView.getQuery());
        assertEquals(3, rows(R.id.rv_search_chords));
    }

    @Test
    public void darkModeIsSavedAndApplied() {
        open();
        // Each press flips the saved preference and the app-wide night mode, so two presses return
        // to off.
        menu(R.id.action_dark_mode);
        assertTrue(new SessionManager(activity).getDarkModeValueFromPref());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        menu(R.id.action_dark_mode);
        assertFalse(new SessionManager(activity).getDarkModeValueFromPref());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void subscribingWithoutPayingLeavesTheFlagOff() {
        open();
        // The subscribe button is clicked with no owned purchase; the dialog closes and the flag
        // stays off.
        menu(R.id.action_subscribe);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(new SessionManager(activity).getSubscribeValueFromPref());
    }

    @Test
    public void menuRatesSharesAndExits() {
        open();
        menu(R.id.action_rate);
        // Rate starts no activity here; share wraps an ACTION_SEND intent in a chooser; exit
        // finishes the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        menu(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu(R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void beforeRemoteConfigTheDatabaseIsSearchedThenTheClient() {
        // Only create runs, so client is still null; the search is answered from Firestore with
        // one row for Kali, and client is set by the time the looper is idle.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertNull(activity.client);
        activity.search("Kali");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(R.id.rv_search_chords));
        assertNotNull(activity.client);
    }

    @Test
    public void failedSearchFallsBackToTitlePrefixes() {
        open();
        // The client is replaced before searching; the result is one chord row from the
        // title-prefix fallback and a hidden artist section.
        activity.client = new Client("", "");
        activity.search("Kali");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(R.id.rv_search_chords));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_artists).getVisibility());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        open();
        // The first press only shows the toast; once two seconds pass, the next press counts as a
        // first press again, and only a second press within the window finishes.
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
        // The owned subscription is in place before the activity opens, so startup must set the
        // subscribe preference.
        BillingClient.owned.add(new Purchase(BillingClient.ProductType.SUBS, MainActivity.SUBSCRIPTION_ID));
        open();
        assertTrue(new SessionManager(activity).getSubscribeValueFromPref());
    }
}
