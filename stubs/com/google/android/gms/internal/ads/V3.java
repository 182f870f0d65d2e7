// Stand-in for an ads SDK timing callback: f(result, error, start) for a failed request.
package com.google.android.gms.internal.ads;

public interface V3 {
   void f(int result, String error, long startTimeMs);
}
