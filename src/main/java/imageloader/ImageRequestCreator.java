/*
 * Pairs a loader with a fresh ImageRequestBuilder for one uri; nextRequestId is one counter shared
 * by all creators and is atomic across threads.
 */
package imageloader;

import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImageRequestCreator {
   public static final AtomicInteger nextRequestId = new AtomicInteger();

   public final ImageLoader loader;
   public final ImageRequestBuilder requestBuilder;

   public ImageRequestCreator(ImageLoader loader, Uri uri) {
      this.loader = loader;
      this.requestBuilder = new ImageRequestBuilder(uri);
   }
}
