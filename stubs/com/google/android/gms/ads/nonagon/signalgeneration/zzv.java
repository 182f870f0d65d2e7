// Stand-in for the ads SDK's signal reporter: zzd sends a named report with its parameters; here it is logged.
package com.google.android.gms.ads.nonagon.signalgeneration;

import android.util.Log;
import android.util.Pair;

public final class zzv {
   @SafeVarargs
   public static void zzd(Object context, Object request, String name, Pair<String, String>... params) {
      StringBuilder text = new StringBuilder(name);
      for (Pair<String, String> param : params) {
         text.append(' ').append(param.first).append('=').append(param.second);
      }
      Log.d("Ads", text.toString());
   }
}
