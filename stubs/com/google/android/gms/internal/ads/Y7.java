// Stand-in for an ads SDK flag: a named setting with the value zzbe.zzc().a(flag) reads.
package com.google.android.gms.internal.ads;

public final class Y7 {
   public final String name;
   public Object value;

   public Y7(String name, Object value) {
      this.name = name;
      this.value = value;
   }
}
