// Stand-in for the ads SDK's signal generator: its context (zzp), retry count (zzE), whether the
// webview initialized (zzD), and zzI, which asks for another initialization (only counted here).
package com.google.android.gms.ads.nonagon.signalgeneration;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class zzap {
   public final Object context;
   public final AtomicInteger retries = new AtomicInteger();
   public final AtomicBoolean initialized = new AtomicBoolean();
   public int initializationsRequested;

   public zzap(Object context) {
      this.context = context;
   }

   public static Object zzp(zzap generator) {
      return generator.context;
   }

   public static AtomicInteger zzE(zzap generator) {
      return generator.retries;
   }

   public static AtomicBoolean zzD(zzap generator) {
      return generator.initialized;
   }

   public static void zzI(zzap generator) {
      generator.initializationsRequested++;
   }
}
