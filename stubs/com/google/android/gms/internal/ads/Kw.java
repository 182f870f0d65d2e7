// Stand-in for an ads SDK request tracker: a(request) reports a finished request, h() flushes the reports.
package com.google.android.gms.internal.ads;

public interface Kw {
   void a(Gw request);

   void h();
}
