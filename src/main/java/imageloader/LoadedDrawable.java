/*
 * draw measures fade progress from construction time. While fading, it draws the placeholder
 * underneath, then the bitmap at a reduced alpha, and invalidates itself for another frame. Once
 * 200 ms have passed, it drops the placeholder and draws the bitmap plainly from then on.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A loaded bitmap. Unless noFade is set or it came from memory, it fades in over the drawable it
 * replaces.
 */
public final class LoadedDrawable extends BitmapDrawable {
   /** Where the bitmap came from (the loadedFrom argument). */
   public static final int MEMORY = 1;
   public static final int DISK = 2;
   public static final int NETWORK = 3;
   private static final float FADE_MILLIS = 200f;

   /**
    * Taken at construction, so the fade counts from when the drawable was made, not from its first
    * draw.
    */
   private final long startMillis = SystemClock.uptimeMillis();
   private Drawable placeholder;
   private boolean fading;

   public LoadedDrawable(Context context, Bitmap bitmap, Drawable placeholder, int loadedFrom, boolean noFade) {
      super(context.getResources(), bitmap);
      fading = !noFade && loadedFrom != MEMORY;
      if (fading) {
         // Without fading the placeholder is never kept, so draw goes straight to the plain path.
         this.placeholder = placeholder;
      }
   }

   @Override
   public void draw(Canvas canvas) {
      // Example: 50 ms after construction done is 0.25, so a paint alpha of 255 is drawn as 63.
      float done = fading ? (SystemClock.uptimeMillis() - startMillis) / FADE_MILLIS : 1f;
      if (done >= 1f) {
         fading = false;
         placeholder = null;
         super.draw(canvas);
         return;
      }
      if (placeholder != null) {
         placeholder.draw(canvas);
      }
      Paint paint = getPaint();
      int alpha = paint.getAlpha();
      paint.setAlpha((int) (alpha * done));
      super.draw(canvas);
      // Restoring the alpha stops the scaling from compounding frame after frame.
      paint.setAlpha(alpha);
      // Schedules the next frame; the loop ends once done reaches 1.
      invalidateSelf();
   }

   @Override
   protected void onBoundsChange(Rect bounds) {
      super.onBoundsChange(bounds);
      if (placeholder != null) {
         // Keeps the placeholder drawn over the same area as the bitmap fading in over it.
         placeholder.setBounds(bounds);
      }
   }
}
