// Stand-in for an internal ads class; A() makes the empty list a MultiHandler of type 1 holds.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class A4 {
   public static List<Object> A() {
      return new ArrayList<>();
   }
}
