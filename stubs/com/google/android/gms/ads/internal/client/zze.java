// Stand-in for the ads SDK's ad error parcel: code, message, domain, cause and extra data.
package com.google.android.gms.ads.internal.client;

public final class zze {
   public final int code;
   public final String message;
   public final String domain;
   public final zze cause;
   public final Object extra;

   public zze(int code, String message, String domain, zze cause, Object extra) {
      this.code = code;
      this.message = message;
      this.domain = domain;
      this.cause = cause;
      this.extra = extra;
   }
}
