/*
 * Robolectric tests for the recordings list in ListActivity. Before each test an empty .m4a file
 * is created in the app-specific album directory, and the activity is opened with the tag extra
 * "recordsList". Each test then works on the first RecyclerView row. Tapping the row plays the
 * file, or shows a toast when it cannot be played. The row's icon opens a popup whose items are
 * clicked through menu(). The main looper is idled after setup and after each menu click, so
 * posted work finishes before the assertions.
 */
package news.banyumas.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RecordsAdapterTest {
    private File take;
    private ListActivity activity;
    private RecyclerView list;

    @Before
    public void openTheRecordsList() throws IOException {
        // The file must exist before the activity is built so that the list can find it. A spare
        // ListActivity only supplies the directory. createNewFile returns false when the file
        // already exists, so the assertion requires a fresh file.
        take = new File(new ListActivity().getAppSpecificAlbumStorageDir(RuntimeEnvironment.getApplication()), "2024_05_01_Lagu.m4a");
        assertTrue(take.createNewFile());
        // setup() takes the activity through create, start and resume. Idling the looper then runs
        // the work it posted, so the row exists before findViewById is called.
        activity = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("tag", "recordsList")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.rv);
    }

    /**
     * Clicks the first row's icon, takes the ListView of the most recent popup window and clicks
     * the item at position. Item 0 deletes and item 1 shares.
     */
    private void menu(int position) {
        list.getChildAt(0).findViewById(R.id.iv).performClick();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsARecordingOrToastsWhenUnplayable() {
        View row = list.getChildAt(0);
        // No media info is registered for this file yet, so ShadowMediaPlayer cannot play it and
        // the app must show the failed_to_play toast.
        row.performClick();
        assertEquals(activity.getString(R.string.failed_to_play), ShadowToast.getTextOfLatestToast());
        // Registers a duration of 1000 ms and a preparation delay of 0 for the file's data source.
        // The create listener captures the next player, so the second click must leave it playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(take)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer[] played = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);
        row.performClick();
        assertTrue(played[0].isPlaying());
    }

    @Test
    public void deleteRemovesTheFileAndTheRow() {
        menu(0);
        assertFalse(take.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsAContentUri() {
        menu(1);
        // Sharing starts an activity whose EXTRA_INTENT holds the ACTION_SEND intent. Its stream
        // must be a content Uri under the news.banyumas.chord.provider authority.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://news.banyumas.chord.provider", uri.getScheme() + "://" + uri.getAuthority());
    }
}
