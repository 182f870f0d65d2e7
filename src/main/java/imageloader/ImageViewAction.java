package imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * One pending load into an ImageView; the finished bitmap is cached under key.
 */
public final class ImageViewAction {
   final ImageLoader loader;
   final WeakReference<ImageView> target;
   final ImageRequest request;
   final String key;
   volatile boolean cancelled;

   public ImageViewAction(ImageLoader loader, ImageView view, ImageRequest request, String key) {
      this.loader = loader;
      this.target = new WeakReference<>(view);
      this.request = request;
      this.key = key;
   }

   /** On the main thread, once the action is neither cancelled nor its view collected. */
   void complete(ImageView view, Bitmap bitmap, int loadedFrom) {
      if (bitmap == null) {
         if (loader.loggingEnabled) {
            ImageUtils.log("Main", "errored", request.logId(), request.toString());
         }
         return;
      }
      view.setImageDrawable(new LoadedDrawable(loader.context, bitmap, view.getDrawable(), loadedFrom, false));
      if (loader.loggingEnabled) {
         ImageUtils.log("Main", "completed", request.logId(), "from " + (loadedFrom == LoadedDrawable.NETWORK ? "NETWORK" : "DISK"));
      }
   }
}
