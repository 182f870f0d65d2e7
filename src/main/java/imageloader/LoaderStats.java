package imageloader;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts memory cache hits (message 0) and misses (message 1) sent to its handler.
 */
public final class LoaderStats {
   public int cacheHits;
   public int cacheMisses;
   public final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
      if (msg.what == 0) {
         cacheHits++;
      } else if (msg.what == 1) {
         cacheMisses++;
      }
      return true;
   });
}
