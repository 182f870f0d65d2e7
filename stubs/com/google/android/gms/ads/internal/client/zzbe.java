// Stand-in for the ads SDK's client-side flag reader: zzc().a(flag) reads a flag's value.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.internal.ads.Y7;

public final class zzbe {
   private static final zzbe INSTANCE = new zzbe();

   public static zzbe zzc() {
      return INSTANCE;
   }

   public Object a(Y7 flag) {
      return flag.value;
   }
}
