// Stand-in for Play services' LifecycleCallback: a callback bound to an activity's LifecycleHost,
// whose h() is called when the activity stops.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import common.LifecycleHost;

import java.util.WeakHashMap;

public abstract class LifecycleCallback {
   private static final WeakHashMap<Activity, LifecycleHost> HOSTS = new WeakHashMap<>();
   protected final LifecycleHost host;

   protected LifecycleCallback(LifecycleHost host) {
      this.host = host;
   }

   /**
    * The activity's host, made on first use.
    */
   public static LifecycleHost b(Activity activity) {
      synchronized (HOSTS) {
         LifecycleHost host = HOSTS.get(activity);
         if (host == null) {
            host = new LifecycleHost(activity);
            HOSTS.put(activity, host);
         }
         return host;
      }
   }

   public void h() {
   }
}
