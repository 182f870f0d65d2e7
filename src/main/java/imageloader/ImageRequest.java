package imageloader;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

public final class ImageRequest {
   public final Uri uri;
   public final int priority;
   public int id;
   public long startedNanos;
   /** Decoded size; 0 on one side keeps the aspect ratio, 0 on both keeps the source size. */
   public int targetWidth;
   public int targetHeight;

   public ImageRequest(Uri uri, int priority) {
      this.uri = uri;
      this.priority = priority;
   }

   public boolean needsResize() {
      return targetWidth != 0 || targetHeight != 0;
   }

   /** The request id and the milliseconds since it started, for log lines. */
   public String logId() {
      return "[R" + id + "]+" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startedNanos);
   }

   @Override
   public String toString() {
      return "Request{" + uri + (needsResize() ? " resize(" + targetWidth + "," + targetHeight + ")" : "") + "}";
   }
}
