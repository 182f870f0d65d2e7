package com.google.android.gms.ads.nonagon.signalgeneration;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.concurrent.Executors;

import imageloader.ImageLoader;
import imageloader.LoaderStats;

/**
 * Builds the app's ImageLoader: a memory cache of about a seventh of the heap and three loader
 * threads.
 */
public final class b {
   private final Context context;

   public b(Context context) {
      this.context = context.getApplicationContext();
   }

   public ImageLoader b() {
      int maxBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 7, Integer.MAX_VALUE);
      LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(maxBytes) {
         @Override
         protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
         }
      };
      return new ImageLoader(context, cache, Executors.newFixedThreadPool(3), new LoaderStats());
   }
}
