/*
 * Lifecycle callback kept once per activity under the key TaskOnStopCallback. It holds weak
 * references to task listeners so they can all be cleared together. getOrCreate looks it up under
 * the host's lock and constructs a new one, which registers itself, only if none exists. h clears
 * every listener still reachable, then empties the list so each listener is cleared at most once.
 */
package tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import common.LifecycleHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class StopListenerFragment extends LifecycleCallback {
   public final ArrayList stopListeners = new ArrayList();

   public StopListenerFragment(LifecycleHost host) {
      super(host);
      host.addCallback("TaskOnStopCallback", this);
   }

   public static StopListenerFragment getOrCreate(Activity activity) {
      LifecycleHost host = LifecycleCallback.b(activity);
      synchronized(host) {
         StopListenerFragment stopListenerFragment = (StopListenerFragment)host.getCallbackOrNull(StopListenerFragment.class, "TaskOnStopCallback");
         return stopListenerFragment == null ? new StopListenerFragment(host) : stopListenerFragment;
      }
   }

   public final void h() {
      synchronized(this.stopListeners) {
         Iterator iterator = this.stopListeners.iterator();

         while(iterator.hasNext()) {
            // Listeners that have already been garbage-collected come back null and are skipped.
            TaskListener taskListener = (TaskListener)((WeakReference)iterator.next()).get();
            if (taskListener != null) {
               taskListener.clear();
            }
         }

         this.stopListeners.clear();
      }
   }

   public final void addListener(TaskListener listener) {
      synchronized(this.stopListeners) {
         this.stopListeners.add(new WeakReference(listener));
      }
   }
}
