// Stand-in for an ads SDK helper that n() hands a value to; with no ads SDK here it does nothing with it.
package com.google.android.gms.internal.ads;

public final class X6 {
   public static void n(Object value) {
   }
}
