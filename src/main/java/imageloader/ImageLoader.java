/*
 * submit records each action against its view, then decodes the uri on the executor and stores the
 * bitmap in the memory cache. It posts the result to the main handler, which sets the bitmap
 * unless the action was cancelled or the view collected. targets links each view to its newest
 * action, so a new submit or cancelRequest marks the older action cancelled. Decoding opens http
 * and https through a URL connection, file uris by path and anything else through the content
 * resolver. It then scales the bitmap when the request asks.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Loads images off the main thread into ImageViews, keeping decoded bitmaps in a memory cache.
 * Built by com.google.android.gms.ads.nonagon.signalgeneration.b; submit and cancelRequest run on
 * the main thread.
 */
public final class ImageLoader {
   public static volatile ImageLoader singleton;

   public final Context context;
   public final LruCache<String, Bitmap> memoryCache;
   public final LoaderStats stats;
   public boolean loggingEnabled;
   private final ExecutorService executor;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Weak keys let a discarded view drop out of the map; the map is not synchronized, and submit,
    * cancelRequest and the posted delivery all touch it on the main thread.
    */
   private final Map<ImageView, ImageViewAction> targets = new WeakHashMap<>();

   public ImageLoader(Context context, LruCache<String, Bitmap> memoryCache, ExecutorService executor, LoaderStats stats) {
      this.context = context;
      this.memoryCache = memoryCache;
      this.executor = executor;
      this.stats = stats;
   }

   /** Drops the pending load into view, if any, so its result is not set. */
   public void cancelRequest(ImageView view) {
      ImageViewAction action = targets.remove(view);
      if (action != null) {
         // The background decode still runs to the end; only setting its bitmap on the view is
         // skipped.
         action.cancelled = true;
      }
   }

   /** Loads the action's uri in the background, caches the bitmap and sets it on the view. */
   public void submit(ImageViewAction action) {
      ImageView view = action.target.get();
      if (view == null) {
         return;
      }
      // Cancelling first means a view reused for a second request receives only the newest load.
      cancelRequest(view);
      targets.put(view, action);
      executor.execute(() -> {
         String scheme = action.request.uri.getScheme();
         // http and https count as NETWORK, and file, content and every other scheme count as
         // DISK; MEMORY is never passed from here.
         int loadedFrom = "http".equals(scheme) || "https".equals(scheme) ? LoadedDrawable.NETWORK : LoadedDrawable.DISK;
         Bitmap bitmap;
         try {
            bitmap = decode(action.request);
            memoryCache.put(action.key, bitmap);
         } catch (IOException e) {
            // A failed decode posts a null bitmap, which complete logs as an error instead of
            // setting it.
            bitmap = null;
         }
         Bitmap result = bitmap;
         mainHandler.post(() -> {
            ImageView target = action.target.get();
            if (action.cancelled || target == null) {
               return;
            }
            // Reaching here means this action is still the view's current one, since a replacement
            // would have set cancelled.
            targets.remove(target);
            action.complete(target, result, loadedFrom);
         });
      });
   }

   private Bitmap decode(ImageRequest request) throws IOException {
      Uri uri = request.uri;
      String scheme = uri.getScheme();
      InputStream in;
      if ("http".equals(scheme) || "https".equals(scheme)) {
         in = ((HttpURLConnection) new URL(uri.toString()).openConnection()).getInputStream();
      } else if ("file".equals(scheme)) {
         in = new FileInputStream(uri.getPath());
      } else {
         in = context.getContentResolver().openInputStream(uri);
      }
      Bitmap bitmap;
      // try-with-resources closes the stream after decoding, also when decodeStream throws.
      try (InputStream stream = in) {
         bitmap = BitmapFactory.decodeStream(stream);
      }
      if (bitmap == null) {
         throw new IOException("Cannot decode " + uri);
      }
      if (request.needsResize()) {
         // A missing side keeps the aspect ratio with integer division: for a 400x300 source and
         // targetWidth 200, targetHeight 0, width is 200 and height is 300*200/400 = 150.
         int width = request.targetWidth != 0 ? request.targetWidth : bitmap.getWidth() * request.targetHeight / bitmap.getHeight();
         int height = request.targetHeight != 0 ? request.targetHeight : bitmap.getHeight() * request.targetWidth / bitmap.getWidth();
         // The true filter argument requests bilinear filtering when scaling.
         bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
      }
      return bitmap;
   }
}
