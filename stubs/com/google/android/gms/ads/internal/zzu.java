// Stand-in for the ads SDK's exception reporter: zzo().i(where, error).
package com.google.android.gms.ads.internal;

import android.util.Log;

public final class zzu {
   private static final zzu INSTANCE = new zzu();

   public static zzu zzo() {
      return INSTANCE;
   }

   public void i(String where, Throwable error) {
      Log.e("Ads", where, error);
   }
}
