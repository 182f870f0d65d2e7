// Stand-in for Play services' Preconditions: null checks.
package com.google.android.gms.common.internal;

public final class E_2 {
   public static <T> T i(T reference) {
      if (reference == null) {
         throw new NullPointerException("null reference");
      }
      return reference;
   }

   public static <T> T j(T reference, String message) {
      if (reference == null) {
         throw new NullPointerException(message);
      }
      return reference;
   }
}
