/*
 * Adapts one callback to TaskListener, with kind fixed by the constructor used: 0 canceled, 1
 * complete, 2 failure, 3 success, 4 success continuation. For kinds 0 to 3, onComplete checks the
 * outcome that kind cares about. If the callback has not been cleared, it submits a runnable to
 * the stored executor; clear nulls the callback under the lock, so later completions are dropped.
 * Kind 4 instead keeps the continuation in lock and a downstream TaskImpl in listener, and its
 * onSuccess, onFailure and onCanceled copy the outcome into that task.
 */
package tasks;

import com.google.android.gms.internal.ads.EB;
import com.google.android.gms.internal.play_billing.s0_2;

import common.TaggedRunnable;

import java.util.concurrent.Executor;

public final class ListenerWrapper implements TaskListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
   public final int kind;
   public final Executor executor;
   public final Object lock;
   public Object listener;

   public ListenerWrapper(Executor executor, OnCanceledListener listener) {
      this.kind = 0;
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   public ListenerWrapper(Executor executor, OnCompleteListener listener) {
      this.kind = 1;
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   public ListenerWrapper(Executor executor, OnFailureListener listener) {
      this.kind = 2;
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   public ListenerWrapper(Executor executor, OnSuccessListener listener) {
      this.kind = 3;
      this.lock = new Object();
      this.executor = executor;
      this.listener = listener;
   }

   public ListenerWrapper(Executor executor, SuccessContinuation continuation, TaskImpl next) {
      this.kind = 4;
      this.executor = executor;
      // For kind 4, the continuation doubles as the lock object, and listener holds the downstream
      // task rather than a callback.
      this.lock = continuation;
      this.listener = next;
   }

   private void clearCompleteListener() {
      synchronized(this.lock) {
         this.listener = null;
      }
   }

   private void clearFailureListener() {
      synchronized(this.lock) {
         this.listener = null;
      }
   }

   private void clearSuccessListener() {
      synchronized(this.lock) {
         this.listener = null;
      }
   }

   /**
    * The listener is checked under the lock, but the runnable is submitted after the lock is
    * released, so the executor never runs while this lock is held.
    */
   private void dispatchComplete(Task task) {
      synchronized(this.lock) {
         if (this.listener == null) {
            return;
         }
      }

      this.executor.execute(new s0_2(this, task, 11, false));
   }

   private void dispatchFailure(Task task) {
      // A failure here means neither successful nor canceled, so a canceled task never reaches an
      // OnFailureListener.
      if (!task.isSuccessful() && !task.isCanceled()) {
         synchronized(this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new EB(this, task, 14, false));
      }
   }

   private void dispatchSuccess(Task task) {
      if (task.isSuccessful()) {
         synchronized(this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new s0_2(this, task, 12, false));
      }
   }

   @Override
   public final void onComplete(Task task) {
      switch (this.kind) {
         case 0:
            // Kind 0 reacts only to canceled tasks; success and failure are ignored.
            if (task.isCanceled()) {
               synchronized(this.lock) {
                  if (this.listener == null) {
                     return;
                  }
               }

               this.executor.execute(new TaggedRunnable(this, 9));
            }
            return;
         case 1:
            this.dispatchComplete(task);
            return;
         case 2:
            this.dispatchFailure(task);
            return;
         case 3:
            this.dispatchSuccess(task);
            return;
         default:
            // Kind 4 submits for every outcome without a listener check, since it has no clearable
            // callback.
            this.executor.execute(new EB(this, task, 15, false));
            return;
      }
   }

   @Override
   public final void clear() {
      switch (this.kind) {
         case 0:
            synchronized(this.lock) {
               this.listener = null;
               return;
            }
         case 1:
            this.clearCompleteListener();
            return;
         case 2:
            this.clearFailureListener();
            return;
         case 3:
            this.clearSuccessListener();
            return;
         default:
            // A kind-4 wrapper cannot be cleared; calling clear on it throws.
            throw new UnsupportedOperationException();
      }
   }

   /**
    * Used by kind 4, where listener is the downstream TaskImpl: a cancellation is passed on with
    * trySetCanceled, and onFailure and onSuccess below pass on the exception or result.
    */
   public final void onCanceled() {
      ((TaskImpl)this.listener).trySetCanceled();
   }

   public final void onFailure(Exception exception) {
      ((TaskImpl)this.listener).setException(exception);
   }

   public final void onSuccess(Object result) {
      ((TaskImpl)this.listener).setResult(result);
   }
}
