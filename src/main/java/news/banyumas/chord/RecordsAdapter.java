/*
 * Shows recordings as rows that display their date text. A single MediaPlayer is shared by all
 * rows, so starting one recording releases the last. The action button's menu either deletes the
 * recording's file and then its row, or shares the file through a FileProvider uri. Everything
 * acts on the Records passed in, and its uri must be a file uri, since its path is opened as a
 * File.
 */
package news.banyumas.chord;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import news.banyumas.chord.models.Records;

/**
 * Binds recordings into record_card rows: a click on the row plays it, its action button opens
 * menu_records (delete, share).
 */
public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Records> recordsList;
    /**
     * Null until the first play; one player at a time for the whole adapter.
     */
    private MediaPlayer mediaPlayer;

    public RecordsAdapter(Context mContext, List<Records> recordsList) {
        this.mContext = mContext;
        this.recordsList = recordsList;
    }

    /**
     * Plays the recording, stopping the one still playing.
     */
    static void onRecordItemClick(RecordsAdapter adapter, Records records, View view) {
        // The previous player is released before a new one is made, so two recordings never play
        // at once.
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.release();
        }
        // MediaPlayer.create returns null when the audio cannot be opened, which leads to the
        // toast below.
        adapter.mediaPlayer = MediaPlayer.create(adapter.mContext, records.uri);
        if (adapter.mediaPlayer == null) {
            Toast.makeText(adapter.mContext, R.string.failed_to_play, Toast.LENGTH_SHORT).show();
            return;
        }
        // The player releases itself when playback ends, while the field still points to it.
        adapter.mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        adapter.mediaPlayer.start();
    }

    static void onRecordActionClick(RecordsAdapter adapter, Records records, View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.mContext, view);
        popupMenu.inflate(R.menu.menu_records);
        popupMenu.setOnMenuItemClickListener(item -> adapter.onRecordMenuItemClick(records, item));
        popupMenu.show();
    }

    private boolean onRecordMenuItemClick(Records records, MenuItem item) {
        File file = new File(records.uri.getPath());
        if (item.getItemId() == R.id.delete) {
            // The position is looked up before the delete, and it is -1 when the record is no
            // longer listed.
            int position = recordsList.indexOf(records);
            // The row is removed only after the file is really deleted; a failed delete leaves
            // both the file and the row.
            if (file.delete() && position >= 0) {
                recordsList.remove(position);
                notifyItemRemoved(position);
            }
            // The click is consumed even when nothing was deleted.
            return true;
        } else if (item.getItemId() == R.id.share) {
            // The FileProvider of the manifest, paths in res/xml/filepaths
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/mp4");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content uri without file access of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.your_recording)));
            return true;
        }
        // Items other than delete and share are left unhandled.
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Records records = recordsList.get(position);
        holder.tvTitle.setText(records.date);
        // The listeners are rebuilt on each bind, so a recycled row acts on the record it now
        // shows.
        holder.itemView.setOnClickListener(new RecordClickListener(this, records, 0));
        holder.action.setOnClickListener(new RecordClickListener(this, records, 1));
    }

    @Override
    public int getItemCount() {
        return recordsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final View action;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            action = view.findViewById(R.id.iv);
        }
    }
}
