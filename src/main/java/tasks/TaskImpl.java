/*
 * Holds one outcome of an asynchronous operation: a result, an exception or cancellation. The
 * first completion sets it, under lock. Completers and listener registration both end in
 * listenerQueue.flushListeners, which is always called after lock is released. The overloads
 * without an executor pass Tasks.rootExecutor. The continuation methods queue a forwarder or
 * wrapper that feeds a new TaskImpl, and they return that new task rather than this one.
 */
package tasks;

import android.app.Activity;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * The task behind a TaskCompletionSource. The first completion wins; listeners wait in
 * listenerQueue and are flushed outside the lock once the task is complete.
 */
public final class TaskImpl<TResult> extends Task<TResult> {
   /**
    * Guards complete, canceled, exception and result; every read and write of them here takes it.
    */
   public final Object lock = new Object();
   public final MultiHandler listenerQueue = new MultiHandler(0);
   /**
    * Set once, by the first setter to run; the fields are never cleared afterwards.
    */
   public boolean complete;
   public boolean canceled;
   public Exception exception;
   public TResult result;

   @Override
   public boolean isComplete() {
      synchronized (this.lock) {
         return this.complete;
      }
   }

   @Override
   public boolean isSuccessful() {
      synchronized (this.lock) {
         // A cancelled or failed task is complete but not successful, so callers can't read
         // success from isComplete alone.
         return this.complete && !this.canceled && this.exception == null;
      }
   }

   @Override
   public boolean isCanceled() {
      synchronized (this.lock) {
         return this.canceled;
      }
   }

   @Override
   public TResult getResult() {
      synchronized (this.lock) {
         // The checks run in a fixed order. Not complete gives IllegalTaskStateException;
         // cancelled gives CancellationException, which the Task documentation doesn't mention; a
         // stored exception comes back wrapped in TaskRuntimeException.
         if (!this.complete) {
            throw new IllegalTaskStateException("Task is not yet complete");
         }
         if (this.canceled) {
            throw new CancellationException("Task is already canceled.");
         }
         if (this.exception != null) {
            throw new TaskRuntimeException(this.exception);
         }
         return this.result;
      }
   }

   @Override
   public Exception getException() {
      synchronized (this.lock) {
         return this.exception;
      }
   }

   public void setResult(TResult result) {
      synchronized (this.lock) {
         // A second completion through setResult or setException throws here, before anything is
         // stored, so the first outcome stays.
         this.checkNotComplete();
         this.complete = true;
         this.result = result;
      }
      // The flush runs after the synchronized block, so whatever it calls does not hold lock.
      this.listenerQueue.flushListeners(this);
   }

   public void setException(Exception exception) {
      synchronized (this.lock) {
         this.checkNotComplete();
         this.complete = true;
         this.exception = exception;
      }
      this.listenerQueue.flushListeners(this);
   }

   /**
    * Returns false and changes nothing when the task is already complete. This lets racing
    * completers find out which of them won without an exception.
    */
   public boolean trySetResult(TResult result) {
      synchronized (this.lock) {
         if (this.complete) {
            return false;
         }
         this.complete = true;
         this.result = result;
      }
      this.listenerQueue.flushListeners(this);
      return true;
   }

   /**
    * Cancelling has the same once-only rule as trySetResult; exception and result are left unset.
    */
   public boolean trySetCanceled() {
      synchronized (this.lock) {
         if (this.complete) {
            return false;
         }
         this.complete = true;
         this.canceled = true;
      }
      this.listenerQueue.flushListeners(this);
      return true;
   }

   /**
    * Callers must hold lock; every caller here checks inside its synchronized block.
    */
   private void checkNotComplete() {
      if (this.complete) {
         throw new IllegalTaskStateException("Task is already complete");
      }
   }

   /**
    * Queues the listener and, when the task is already complete, flushes it at once.
    */
   private <T> Task<T> add(TaskListener listener, Task<T> returned) {
      // The listener is queued before complete is checked. If the check came first, a completion
      // between the check and the queueing would flush an empty queue, and nothing would flush
      // this listener. With this order, either that completion's flush finds it or this method
      // sees complete and flushes it.
      this.listenerQueue.addListener(listener);
      synchronized (this.lock) {
         if (!this.complete) {
            return returned;
         }
      }
      this.listenerQueue.flushListeners(this);
      return returned;
   }

   @Override
   public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
      return this.addOnSuccessListener(Tasks.rootExecutor, listener);
   }

   @Override
   public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
      return this.add(new ListenerWrapper(executor, listener), this);
   }

   @Override
   public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
      // This overload always uses the default executor; no executor can be chosen with an
      // activity.
      ListenerWrapper wrapper = new ListenerWrapper(Tasks.rootExecutor, listener);
      // The activity's stop clears the wrapper, so the listener is not called after it.
      StopListenerFragment.getOrCreate(activity).addListener(wrapper);
      // The wrapper is registered with the activity's fragment before it is queued on the task.
      return this.add(wrapper, this);
   }

   @Override
   public Task<TResult> addOnFailureListener(OnFailureListener listener) {
      return this.addOnFailureListener(Tasks.rootExecutor, listener);
   }

   @Override
   public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
      return this.add(new ListenerWrapper(executor, listener), this);
   }

   @Override
   public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
      return this.addOnCompleteListener(Tasks.rootExecutor, listener);
   }

   @Override
   public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
      return this.add(new ListenerWrapper(executor, listener), this);
   }

   @Override
   public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
      return this.addOnCanceledListener(Tasks.rootExecutor, listener);
   }

   @Override
   public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
      return this.add(new ListenerWrapper(executor, listener), this);
   }

   @Override
   public <R> Task<R> continueWith(Executor executor, Continuation continuation) {
      TaskImpl<R> next = new TaskImpl<>();
      // continueWith and continueWithTask differ only in the last TaskForwarder argument, 0 here
      // and 1 there.
      return this.add(new TaskForwarder(executor, continuation, next, 0), next);
   }

   @Override
   public <R> Task<R> continueWithTask(Executor executor, Continuation continuation) {
      TaskImpl<R> next = new TaskImpl<>();
      return this.add(new TaskForwarder(executor, continuation, next, 1), next);
   }

   @Override
   public <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation continuation) {
      TaskImpl<R> next = new TaskImpl<>();
      // Completion of next is left to the wrapper; this task only triggers it.
      return this.add(new ListenerWrapper(executor, continuation, next), next);
   }
}
