/*
 * Shows a list of Chords items as cards in a RecyclerView and sends taps to one of three screens.
 * onBindViewHolder chooses the text and a ChordClickListener mode from renderType and isArtist.
 * Three static helpers expose the private open methods, and each of those starts an activity with
 * extras taken from the tapped item. When loadImg is set and the item has a non-blank image URL,
 * binding builds an image request inline: a memory-cache hit is drawn at once, and a miss clears
 * the view and submits an ImageViewAction. One loader, ImageLoader.singleton, is shared and
 * created the first time it is needed.
 */
package news.banyumas.chord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import news.banyumas.chord.models.Chords;

import imageloader.ImageLoader;
import imageloader.ImageRequest;
import imageloader.ImageRequestBuilder;
import imageloader.ImageRequestCreator;
import imageloader.ImageUtils;
import imageloader.ImageViewAction;
import imageloader.LoadedDrawable;
import imageloader.LoaderStats;

public class ChordsAdapter extends RecyclerView.Adapter<ChordsAdapter.ViewHolder> {
    private final List<Chords> chordsList;
    /**
     * Only read when renderType is not "alphabetList": true shows the artist name and uses click
     * mode 2, false shows the title and uses mode 1.
     */
    private final boolean isArtist;
    private final Context mContext;
    /**
     * Only the value "alphabetList" is tested, and the test is written as a literal's equals, so a
     * null renderType safely takes the non-alphabet path.
     */
    private final String renderType;
    /**
     * When false, every bind hides the image view and cancels any pending load for it, whatever
     * URL the item has.
     */
    private final boolean loadImg;

    public ChordsAdapter(Context mContext, List<Chords> chordsList, boolean isArtist, String renderType, boolean loadImg) {
        this.mContext = mContext;
        this.chordsList = chordsList;
        this.isArtist = isArtist;
        this.renderType = renderType;
        this.loadImg = loadImg;
    }

    /**
     * Opens ListActivity with the artist id as its "tag" extra and the artist name as its title.
     */
    private void openArtistSongs(Chords chords, View view) {
        Intent intent = new Intent(mContext, ListActivity.class);
        intent.putExtra("tag", chords.getArtist_id());
        intent.putExtra("title", chords.getArtist_name());
        mContext.startActivity(intent);
    }

    /**
     * Copies the item into ReadActivity extras. The artist and date strings are replaced by ""
     * when null, so each of those keys always holds a String. id, numberId, title, chord and
     * looked are passed as they come.
     */
    private void openChordRead(Chords chords, View view) {
        Intent intent = new Intent(mContext, ReadActivity.class);
        intent.putExtra("id", chords.getId());
        intent.putExtra("numberId", chords.getNumberId());
        intent.putExtra("title", chords.getTitle());
        intent.putExtra("chord", chords.getChord());
        intent.putExtra("artist_id", chords.getArtist_id() != null ? chords.getArtist_id() : "");
        intent.putExtra("artist_name", chords.getArtist_name() != null ? chords.getArtist_name() : "");
        intent.putExtra("artist_created_at", chords.getArtist_created_at() != null ? chords.getArtist_created_at() : "");
        intent.putExtra("created_at", chords.getCreated_at() != null ? chords.getCreated_at() : "");
        intent.putExtra("updated_at", chords.getUpdated_at() != null ? chords.getUpdated_at() : "");
        intent.putExtra("looked", chords.getLooked());
        mContext.startActivity(intent);
    }

    /**
     * Reuses ListActivity with the fixed tag "artistList" and the tapped item's title, so the
     * opened list is headed by that row's text.
     */
    private void openAlphabetArtist(Chords chords, View view) {
        Intent intent = new Intent(mContext, ListActivity.class);
        intent.putExtra("tag", "artistList");
        intent.putExtra("title", chords.getTitle());
        mContext.startActivity(intent);
    }

    /**
     * Package-level static entry points so code holding an adapter reference can reach the private
     * open methods; each one forwards its arguments unchanged.
     */
    static void openAlphabetArtist(ChordsAdapter adapter, Chords chords, View view) {
        adapter.openAlphabetArtist(chords, view);
    }

    static void onChordSelected(ChordsAdapter adapter, Chords chords, View view) {
        adapter.openChordRead(chords, view);
    }

    static void onChordActionSelected(ChordsAdapter adapter, Chords chords, View view) {
        adapter.openArtistSongs(chords, view);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.chord_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chords chords = chordsList.get(position);

        // A URL of only whitespace, such as "  ", fails the trim test and falls to the no-image
        // branch, so the request code below only sees non-blank URLs.
        if (loadImg && chords.getImg_url() != null && chords.getImg_url().trim().length() != 0) {
            holder.iv.setVisibility(View.VISIBLE);
            // Lazily create the shared image loader
            if (ImageLoader.singleton == null) {
                // Double-checked creation: the second null test inside the lock stops two threads
                // that both saw null from each building a loader.
                synchronized (ImageLoader.class) {
                    if (ImageLoader.singleton == null) {
                        ImageLoader.singleton = new com.google.android.gms.ads.nonagon.signalgeneration.b(mContext).b();
                    }
                }
            }
            ImageLoader loader = ImageLoader.singleton;
            String imgUrl = chords.getImg_url();
            ImageRequestCreator requestCreator;
            if (imgUrl == null) {
                requestCreator = new ImageRequestCreator(loader, null);
            } else {
                // Blank img_url values take the no-image branch below, so this does not throw on
                // bind.
                if (imgUrl.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                Uri uri = Uri.parse(imgUrl);
                requestCreator = new ImageRequestCreator(loader, uri);
            }
            ImageView view = holder.iv;
            long nanoTime = System.nanoTime();
            // The main-thread check and the null-target check both run before any cache or view is
            // touched, so a failing call changes nothing.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                throw new IllegalStateException("Method call should happen from the main thread.");
            }
            if (view == null) {
                throw new IllegalArgumentException("Target must not be null.");
            }
            ImageRequestBuilder requestSpec = requestCreator.requestBuilder;
            if (requestSpec.uri == null && requestSpec.resourceId == 0) {
                // Nothing to load: cancel any pending request and clear the image
                requestCreator.loader.cancelRequest(view);
                view.setImageDrawable(null);
                if (view.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) view.getDrawable()).start();
                }
            } else {
                // Each request takes the next id from a shared atomic counter. A priority of 0 is
                // replaced by 2 before the ImageRequest is built.
                int requestId = ImageRequestCreator.nextRequestId.getAndIncrement();
                ImageRequestBuilder builder = requestCreator.requestBuilder;
                if (builder.priority == 0) {
                    builder.priority = 2;
                }
                int priority = builder.priority;
                Uri uri = builder.uri;
                int resourceId = builder.resourceId;
                ImageRequest request = new ImageRequest(uri, priority);
                request.id = requestId;
                request.startedNanos = nanoTime;
                if (requestCreator.loader.loggingEnabled) {
                    ImageUtils.log("Main", "created", request.logId(), request.toString());
                }
                // Build the memory cache key for this request
                StringBuilder keyBuilder = ImageUtils.keyBuilder;
                if (uri != null) {
                    String uriString = uri.toString();
                    // Reserves 50 characters beyond the URI for the suffix so the appends below do
                    // not regrow the buffer.
                    keyBuilder.ensureCapacity(uriString.length() + 50);
                    keyBuilder.append(uriString);
                } else {
                    keyBuilder.ensureCapacity(50);
                    keyBuilder.append(resourceId);
                }
                keyBuilder.append('\n');
                if (request.needsResize()) {
                    keyBuilder.append("resize:");
                    keyBuilder.append(0);
                    keyBuilder.append('x');
                    keyBuilder.append(0);
                    keyBuilder.append('\n');
                }
                String key = keyBuilder.toString();
                keyBuilder.setLength(0);
                ImageLoader requestLoader = requestCreator.loader;
                Bitmap bitmap = requestLoader.memoryCache.get(key);
                LoaderStats stats = requestLoader.stats;
                // Reports the lookup result to the stats handler: message 0 when a bitmap was
                // found in the cache, 1 when it was not.
                if (bitmap != null) {
                    stats.handler.sendEmptyMessage(0);
                } else {
                    stats.handler.sendEmptyMessage(1);
                }
                if (bitmap != null) {
                    // On a hit, the view's pending request is cancelled before the cached bitmap
                    // is shown. An animation on the old drawable is stopped, and that drawable is
                    // then handed to LoadedDrawable together with the bitmap.
                    requestCreator.loader.cancelRequest(view);
                    Context loaderContext = requestCreator.loader.context;
                    Drawable drawable = view.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                    view.setImageDrawable(new LoadedDrawable(loaderContext, bitmap, drawable, 1, false));
                    if (requestCreator.loader.loggingEnabled) {
                        ImageUtils.log("Main", "completed", request.logId(), "from ".concat("MEMORY"));
                    }
                } else {
                    // On a miss, the view is blanked so a recycled row does not keep the previous
                    // item's picture. The action carries the view, the request and the same cache
                    // key.
                    view.setImageDrawable(null);
                    if (view.getDrawable() instanceof AnimationDrawable) {
                        ((AnimationDrawable) view.getDrawable()).start();
                    }
                    ImageViewAction action = new ImageViewAction(requestCreator.loader, view, request, key);
                    requestCreator.loader.submit(action);
                }
            }
        } else {
            // No picture for this row: a recycled holder hides the previous one and drops its
            // pending request.
            holder.iv.setVisibility(View.GONE);
            // The singleton stays null until some row has needed an image, and in that case there
            // is nothing to cancel.
            if (ImageLoader.singleton != null) {
                ImageLoader.singleton.cancelRequest(holder.iv);
            }
        }

        // Alphabet rows get a secondary-dark card, white centred title text and click mode 0. The
        // other branch sets only the text and the listener.
        if ("alphabetList".equals(renderType)) {
            holder.materialCardView.setCardBackgroundColor(
                    ContextCompat.getColor(
                            holder.materialCardView.getContext(),
                            ResourceIds.color.colorSecondaryDark
                    )
            );
            holder.tvTitle.setTextColor(
                    ContextCompat.getColor(
                            holder.materialCardView.getContext(),
                            ResourceIds.color.white
                    )
            );
            holder.llTitle.setGravity(Gravity.CENTER);
            holder.tvTitle.setText(chords.getTitle());
            // Each listener captures the item from this bind, so a recycled holder opens whatever it
            // was last bound to.
            holder.materialCardView.setOnClickListener(new ChordClickListener(this, chords, 0));
        } else {
            // Outside alphabet mode, isArtist picks both the text shown and which screen a tap
            // opens.
            if (isArtist) {
                holder.tvTitle.setText(chords.getArtist_name());
                holder.materialCardView.setOnClickListener(new ChordClickListener(this, chords, 2));
            } else {
                holder.tvTitle.setText(chords.getTitle());
                holder.materialCardView.setOnClickListener(new ChordClickListener(this, chords, 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes made to it elsewhere show up here only after
        // the adapter is notified.
        return chordsList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so each bind reuses them without
     * calling findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final MaterialCardView materialCardView;
        private final LinearLayout llTitle;
        private final TextView tvTitle;
        private final ImageView iv;

        public ViewHolder(View view) {
            super(view);

            materialCardView = view.findViewById(ResourceIds.id.materialCardView);
            llTitle = view.findViewById(ResourceIds.id.llTitle);
            tvTitle = view.findViewById(ResourceIds.id.tvTitle);
            iv = view.findViewById(ResourceIds.id.iv);
        }
    }
}
