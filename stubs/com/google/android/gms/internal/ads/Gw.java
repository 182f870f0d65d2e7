// Stand-in for an ads SDK request: zzk() tells whether it is live, c(error) records a failure, r(ok) its outcome.
package com.google.android.gms.internal.ads;

public interface Gw {
   boolean zzk();

   void c(Throwable error);

   void r(boolean success);
}
