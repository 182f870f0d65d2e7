// Stand-in for an ads SDK constant that a MultiHandler of type 6 holds.
package com.google.android.gms.internal.ads;

public final class yD {
   public static final Object b = new Object();
}
