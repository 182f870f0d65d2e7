package tasks;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import common.LifecycleHost;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class StopListenerFragment extends LifecycleCallback {
   public final ArrayList stopListeners = new ArrayList();

   public StopListenerFragment(LifecycleHost fragment) {
      super(fragment);
      // Registered under a fixed tag so getOrCreate finds this same instance again.
      fragment.addCallback("TaskOnStopCallback", this);
   }

   public static StopListenerFragment getOrCreate(Activity activity) {
      LifecycleHost fragment = LifecycleCallback.b(activity);
      // Locking the host keeps two callers from both creating a callback.
      synchronized(fragment) {
         StopListenerFragment stopListenerFragment = (StopListenerFragment)fragment.getCallbackOrNull(StopListenerFragment.class, "TaskOnStopCallback");
         return stopListenerFragment == null ? new StopListenerFragment(fragment) : stopListenerFragment;
      }
   }

   public final void h() {
      synchronized(this.stopListeners) {
         Iterator iterator = this.stopListeners.iterator();

         while(iterator.hasNext()) {
            // Weak references let listeners be collected; collected ones are skipped.
            TaskListener taskListener = (TaskListener)((WeakReference)iterator.next()).get();
            if (taskListener != null) {
               taskListener.clear();
            }
         }

         // Each stop clears every listener once and then forgets them.
         this.stopListeners.clear();
      }
   }

   public final void addListener(TaskListener listener) {
      synchronized(this.stopListeners) {
         this.stopListeners.add(new WeakReference(listener));
      }
   }
}
