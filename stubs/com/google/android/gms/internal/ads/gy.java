// Stand-in for an ads SDK event callback: g(event).
package com.google.android.gms.internal.ads;

public interface gy {
   void g(X3 event);
}
