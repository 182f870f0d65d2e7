// Stand-in for an ads SDK signal failure: a message and a code.
package com.google.android.gms.internal.ads;

public final class bC {
   public final String message;
   public final int code;

   public bC(String message, int code) {
      this.message = message;
      this.code = code;
   }
}
