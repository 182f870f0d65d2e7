// Stand-in for the ads SDK's ad-load listener: b(result) on success, c(event) for an error or an event.
package com.google.android.gms.internal.ads;

public interface Ff {
   void b(Object result);

   void c(Object event);
}
