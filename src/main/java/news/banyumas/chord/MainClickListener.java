/*
 * Click listener that forwards each click, with the clicked view, to one static MainActivity open
 * method. One instance is built per action code, and the listener keeps no state besides that code
 * and the activity.
 */
package news.banyumas.chord;

import android.view.View;

// Routes a click to the MainActivity handler chosen by the action index.
public final class MainClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Codes 0 to 13 each pick a distinct handler, and every other value
     * falls to the default.
     */
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MainActivity.openCollection(this.activity, view);
                return;
            case 1:
                MainActivity.openMostPlayed(this.activity, view);
                return;
            case 2:
                // Codes 2 and 7 both concern favorites but call different methods: 2 opens the
                // list and 7 opens the section.
                MainActivity.openFavoriteList(this.activity, view);
                return;
            case 3:
                MainActivity.openNewestList(this.activity, view);
                return;
            case 4:
                MainActivity.openYoutubeMusicList(this.activity, view);
                return;
            case 5:
                MainActivity.openSpotifyTop(this.activity, view);
                return;
            case 6:
                MainActivity.openMostPlayedSection(this.activity, view);
                return;
            case 7:
                MainActivity.openFavoriteSection(this.activity, view);
                return;
            case 8:
                MainActivity.openNewestSection(this.activity, view);
                return;
            case 9:
                MainActivity.openArtistList(this.activity, view);
                return;
            case 10:
                MainActivity.openHistoryList(this.activity, view);
                return;
            case 11:
                MainActivity.openYoutubeMusicSection(this.activity, view);
                return;
            case 12:
                MainActivity.openSpotifyList(this.activity, view);
                return;
            case 13:
                MainActivity.openRecordsList(this.activity, view);
                return;
            // Reached by 14 and by any code outside 0 to 13, including negative values, so a
            // mistyped code opens the artist list section instead of failing.
            default:
                MainActivity.openArtistListSection(this.activity, view);
                return;
        }
    }
}
