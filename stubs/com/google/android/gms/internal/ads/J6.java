// Stand-in for an ads SDK service client that can be disconnected.
package com.google.android.gms.internal.ads;

public interface J6 {
   void disconnect();
}
