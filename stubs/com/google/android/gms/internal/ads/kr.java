// Stand-in for an ads SDK load failure: a code (1 or 3) and the error.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.internal.client.zze;

public final class kr {
   public final int code;
   public final zze error;

   public kr(int code, zze error) {
      this.code = code;
      this.error = error;
   }
}
