// Stand-in for a Play services timing callback: b(result, start) for a finished request.
package com.google.android.gms.common.internal;

public interface e {
   void b(int result, long startTimeMs);
}
