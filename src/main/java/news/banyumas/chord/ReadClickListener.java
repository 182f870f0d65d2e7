/*
 * Click listener that forwards a click and its view to one of five static ReadActivity handlers,
 * chosen by the action code fixed in the constructor.
 */
package news.banyumas.chord;

import android.view.View;

// Routes a click to the ReadActivity handler chosen by the action index.
public final class ReadClickListener implements View.OnClickListener {
    public final int action;
    public final ReadActivity activity;

    public ReadClickListener(ReadActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ReadActivity.onRecordsListClick(this.activity, view);
                return;
            case 1:
                ReadActivity.onZoomInClick(this.activity, view);
                return;
            case 2:
                ReadActivity.onZoomOutClick(this.activity, view);
                return;
            case 3:
                ReadActivity.onAlignClick(this.activity, view);
                return;
            // Codes 0 to 3 are matched explicitly, while 4 and any other value go to
            // onRecordClick.
            default:
                ReadActivity.onRecordClick(this.activity, view);
                return;
        }
    }
}
