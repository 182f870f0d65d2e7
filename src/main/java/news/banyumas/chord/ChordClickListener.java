/*
 * Turns a click on a chord row into one of three static ChordsAdapter calls, chosen by kind,
 * passing the adapter, that row's Chords item and the clicked view.
 */
package news.banyumas.chord;

import android.view.View;

import news.banyumas.chord.models.Chords;

// per-item click listener — setiap adapter punya tiga makna "klik"
public final class ChordClickListener implements View.OnClickListener {
  /**
   * 0 calls openAlphabetArtist and 1 calls onChordSelected. Any other value calls
   * onChordActionSelected.
   */
  public final int kind;

  public final ChordsAdapter adapter;

  public final Chords chords;

  public ChordClickListener(ChordsAdapter adapter, Chords chords, int kind) {
    this.kind = kind;
    this.adapter = adapter;
    this.chords = chords;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        ChordsAdapter.openAlphabetArtist(adapter, chords, view);
        return;
      case 1:
        ChordsAdapter.onChordSelected(adapter, chords, view);
        return;
      default:
        ChordsAdapter.onChordActionSelected(adapter, chords, view);
        return;
    }
  }
}
