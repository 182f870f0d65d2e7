// Stand-in for the ads SDK's future callback: a(result) on success, v(error) on failure.
package com.google.android.gms.internal.ads;

public interface DB {
   void a(Object result);

   void v(Throwable error);
}
