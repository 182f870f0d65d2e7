// Stand-in for an ads SDK signal listener: N0(result) receives a signal result or failure.
package com.google.android.gms.internal.ads;

public interface pH {
   void N0(Object result);
}
