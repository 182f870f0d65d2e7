// Stand-in for the ads SDK's client log: zze info, zzh warnings with a cause.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzm {
   public static void zze(String message) {
      Log.i("Ads", message);
   }

   public static void zzh(String message, Throwable error) {
      Log.w("Ads", message, error);
   }
}
