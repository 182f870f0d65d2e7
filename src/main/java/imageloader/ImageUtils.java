package imageloader;

import android.util.Log;

public final class ImageUtils {
   /** Builds request keys; shared, so used on the main thread only and reset after each key. */
   public static final StringBuilder keyBuilder = new StringBuilder();

   private ImageUtils() {
   }

   public static void log(String owner, String verb, String logId, String extras) {
      Log.d("ImageLoader", owner + " " + verb + " " + logId + " " + extras);
   }
}
