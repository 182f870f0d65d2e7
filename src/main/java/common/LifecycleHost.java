/*
 * Registers itself with the application on construction and unregisters once its activity is
 * destroyed, so it only hears about activities while that one is alive. The activity is held
 * weakly and the tag map is guarded by its own lock. Stop events are handled on a copy of the
 * callbacks, so each h() runs outside that lock.
 */
package common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The callbacks bound to one activity, by tag. When the activity stops, each callback's h() is called.
 */
public final class LifecycleHost implements Application.ActivityLifecycleCallbacks {
   /**
    * The application keeps this host registered until the activity is destroyed, so only a weak
    * reference avoids holding the activity through the host.
    */
   private final WeakReference<Activity> activity;
   private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

   public LifecycleHost(Activity activity) {
      this.activity = new WeakReference<>(activity);
      activity.getApplication().registerActivityLifecycleCallbacks(this);
   }

   public void addCallback(String tag, LifecycleCallback callback) {
      synchronized (this.callbacks) {
         // A second callback under the same tag replaces the first.
         this.callbacks.put(tag, callback);
      }
   }

   public LifecycleCallback getCallbackOrNull(Class<? extends LifecycleCallback> type, String tag) {
      synchronized (this.callbacks) {
         // A missing tag gives null, while a stored callback of another class makes cast throw
         // ClassCastException.
         return type.cast(this.callbacks.get(tag));
      }
   }

   @Override
   public void onActivityStopped(Activity stopped) {
      // Application lifecycle callbacks arrive for every activity, so only this host's own
      // activity is acted on; once the weak reference is cleared, no stopped activity matches.
      if (stopped != this.activity.get()) {
         return;
      }
      List<LifecycleCallback> current;
      synchronized (this.callbacks) {
         // Copying lets each h() run without holding the lock, and a callback may add callbacks
         // during the dispatch without disturbing the loop.
         current = new ArrayList<>(this.callbacks.values());
      }
      for (LifecycleCallback callback : current) {
         callback.h();
      }
   }

   @Override
   public void onActivityDestroyed(Activity destroyed) {
      if (destroyed == this.activity.get()) {
         // This removal is the only place the host stops receiving application lifecycle events.
         destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
      }
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }
}
