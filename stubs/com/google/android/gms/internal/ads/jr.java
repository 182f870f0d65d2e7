// Stand-in for an ads SDK ad source; a is its name.
package com.google.android.gms.internal.ads;

public final class jr {
   public final String a;

   public jr(String a) {
      this.a = a;
   }
}
