// Stand-in for Play services' connected client: getService() is its service binder proxy.
package com.google.android.gms.common.internal;

public interface f_2 {
   Object getService();
}
