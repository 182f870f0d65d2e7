// Stand-in for an ads SDK holder; r is the app set id source it holds.
package com.google.android.gms.internal.ads;

public final class nm {
   public final Object r;

   public nm(Object r) {
      this.r = r;
   }
}
