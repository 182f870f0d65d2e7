package imageloader;

import android.net.Uri;

/**
 * The mutable spec an ImageRequestCreator fills before an ImageRequest is built.
 */
public final class ImageRequestBuilder {
   public Uri uri;
   public int resourceId;
   /** 0 means unset; the caller falls back to 2 (normal). */
   public int priority;

   public ImageRequestBuilder(Uri uri) {
      this.uri = uri;
   }
}
