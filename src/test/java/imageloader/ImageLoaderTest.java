/*
 * Binds images to ImageViews the way an adapter row would, against a real ImageLoader under
 * Robolectric. Each bind first checks the memory cache: a hit cancels the view's pending load and
 * shows the bitmap, and a miss clears the view and submits a load. Background loads report back
 * through the main looper, which await runs by hand. Then the test checks which image ends up in a
 * reused view and the loader's hit and miss counts.
 */
package imageloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.nonagon.signalgeneration.b;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /** The steps ChordsAdapter.onBindViewHolder takes for an image row. */
   private static void bind(ImageLoader loader, ImageView view, Uri uri) {
      // The cache key is the URI plus a newline; the test later looks up the same key.
      String key = uri + "\n";
      Bitmap bitmap = loader.memoryCache.get(key);
      // Each bind posts one stats message. The three binds give one hit and two misses: the first
      // bind of cached misses, replaced misses, and the second bind of cached hits.
      loader.stats.handler.sendEmptyMessage(bitmap != null ? 0 : 1);
      if (bitmap != null) {
         loader.cancelRequest(view);
         view.setImageDrawable(new LoadedDrawable(loader.context, bitmap, view.getDrawable(), 1, false));
      } else {
         view.setImageDrawable(null);
         loader.submit(new ImageViewAction(loader, view, new ImageRequest(uri, 2), key));
      }
   }

   private Uri png(int width) throws Exception {
      File file = tmp.newFile(width + ".png");
      // Each image is 2 pixels high; only the width differs, so the width tells which file a view
      // shows.
      ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file);
      return Uri.fromFile(file);
   }

   private static int width(ImageView view) {
      return ((LoadedDrawable) view.getDrawable()).getBitmap().getWidth();
   }

   /** Runs the main looper until the background loads are done, then once more for their results. */
   private static void await(BooleanSupplier done) throws InterruptedException {
      // Polls for up to 5 seconds, idling the main looper every 10 ms so results posted from
      // background threads get delivered.
      for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      // One more pause and idle runs anything posted just after the condition became true.
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void loadsIntoTheViewThenACacheHitCancelsTheViewsPendingLoad() throws Exception {
      Context context = RuntimeEnvironment.getApplication();
      ImageLoader loader = new b(context).b();
      ImageView first = new ImageView(context), recycled = new ImageView(context);
      Uri cached = png(3), replaced = png(1);
      bind(loader, first, cached);
      await(() -> first.getDrawable() != null);
      assertEquals(3, width(first));

      bind(loader, recycled, replaced);
      // This bind is a cache hit, so it cancels the recycled view's pending load of replaced.
      bind(loader, recycled, cached);
      assertEquals(3, width(recycled));
      await(() -> loader.memoryCache.get(replaced + "\n") != null);
      // Once replaced has loaded into the cache, the view still shows the 3-pixel image, because
      // its load was cancelled.
      assertEquals(3, width(recycled));
      assertEquals(1, loader.stats.cacheHits);
      assertEquals(2, loader.stats.cacheMisses);
   }
}
