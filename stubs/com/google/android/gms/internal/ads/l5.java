// Stand-in for an ads SDK signal success: the signal result and a code.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nonagon.signalgeneration.zzbd;

public final class l5 {
   public final zzbd result;
   public final int code;

   public l5(zzbd result, int code) {
      this.result = result;
      this.code = code;
   }
}
