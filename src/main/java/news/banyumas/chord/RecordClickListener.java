/*
 * Click listener bound to one Records item. It forwards the click to the adapter's item handler
 * for code 0, or to its action handler for any other code.
 */
package news.banyumas.chord;

import android.view.View;

import news.banyumas.chord.models.Records;

public final class RecordClickListener implements View.OnClickListener {
    public final int action;
    public final RecordsAdapter adapter;
    /**
     * The item this listener was created for, passed through unchanged.
     */
    public final Records records;

    public RecordClickListener(RecordsAdapter adapter, Records records, int action) {
        this.action = action;
        this.adapter = adapter;
        this.records = records;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RecordsAdapter.onRecordItemClick(this.adapter, this.records, view);
                return;
            default:
                RecordsAdapter.onRecordActionClick(this.adapter, this.records, view);
                return;
        }
    }
}
