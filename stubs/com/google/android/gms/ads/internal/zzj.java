// Stand-in for the ads SDK's request timing; zza(timing) is the recorder it reports to: c for a
// finished request, d for a failed one.
package com.google.android.gms.ads.internal;

public abstract class zzj {
   public static zzj zza(zzj timing) {
      return timing;
   }

   public abstract void c(int result, long elapsedMs);

   public abstract void d(int result, long elapsedMs, Object request, Object response, String error);
}
