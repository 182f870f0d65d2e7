/*
 * Each event on a ListenerWrapper (cancel, complete, success, failure) is delivered under the
 * wrapper's lock, and a null listener is skipped. For continuations, the continuation runs and its
 * value or returned task settles the TaskForwarder or ListenerWrapper. A thrown
 * TaskRuntimeException is unwrapped to its Exception cause before becoming a failure. A returned
 * task is watched on Tasks.DIRECT_EXECUTOR, and its outcome is relayed to the waiting listener.
 */
package common;

import java.util.concurrent.CancellationException;

import tasks.ListenerWrapper;
import tasks.OnCanceledListener;
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskForwarder;
import tasks.TaskImpl;
import tasks.TaskRuntimeException;
import tasks.Tasks;

/**
 * The runnable that listener wrappers and task forwarders post to their executors; kind picks
 * what run() does with owner (the wrapper or forwarder) and task.
 */
public class TaggedRunnable implements Runnable {
   public final int kind;
   public final Object owner;
   public final Object task;

   public TaggedRunnable(Object owner, int kind) {
      this(owner, null, kind, false);
   }

   /**
    * The boolean is not read; both other constructors pass false.
    */
   public TaggedRunnable(Object owner, Object task, int kind, boolean unused) {
      this.kind = kind;
      this.owner = owner;
      this.task = task;
   }

   public TaggedRunnable(int kind, Object owner, Object task) {
      this(owner, task, kind, false);
   }

   @Override
   public void run() {
      switch (this.kind) {
         // Kinds 9, 11, 12 and 14 share one shape: the listener is cast to the type the kind
         // implies and called while wrapper.lock is held.
         case 9: {
            ListenerWrapper wrapper = (ListenerWrapper) this.owner;
            synchronized (wrapper.lock) {
               if (wrapper.listener != null) {
                  ((OnCanceledListener) wrapper.listener).onCanceled();
               }
            }
            return;
         }
         case 10:
            this.continueWith((TaskForwarder) this.owner, (Task) this.task);
            return;
         case 11: {
            ListenerWrapper wrapper = (ListenerWrapper) this.owner;
            synchronized (wrapper.lock) {
               if (wrapper.listener != null) {
                  ((OnCompleteListener) wrapper.listener).onComplete((Task) this.task);
               }
            }
            return;
         }
         case 12: {
            ListenerWrapper wrapper = (ListenerWrapper) this.owner;
            synchronized (wrapper.lock) {
               if (wrapper.listener != null) {
                  ((OnSuccessListener) wrapper.listener).onSuccess(((Task) this.task).getResult());
               }
            }
            return;
         }
         case 13:
            this.continueWithTask((TaskForwarder) this.owner, (Task) this.task);
            return;
         case 14: {
            ListenerWrapper wrapper = (ListenerWrapper) this.owner;
            synchronized (wrapper.lock) {
               if (wrapper.listener != null) {
                  ((OnFailureListener) wrapper.listener).onFailure(((Task) this.task).getException());
               }
            }
            return;
         }
         case 15:
            this.onSuccessTask((ListenerWrapper) this.owner, (Task) this.task);
            return;
         default:
            // 17, MultiHandler's ads background start, has no ads SDK to start here.
            return;
      }
   }

   private static Exception failureOf(TaskRuntimeException e) {
      // A TaskRuntimeException wrapping an Exception reports that inner exception, while one
      // wrapping an Error or nothing reports itself.
      return e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
   }

   private void continueWith(TaskForwarder forwarder, Task task) {
      TaskImpl source = forwarder.source;
      // A cancelled task cancels the source without calling the continuation at all.
      if (task.isCanceled()) {
         source.trySetCanceled();
         return;
      }
      Object result;
      try {
         // The continuation receives the task whether it succeeded or failed, and whatever it
         // returns, null included, becomes the source's result.
         result = forwarder.continuation.apply(task);
      } catch (TaskRuntimeException e) {
         source.setException(failureOf(e));
         return;
      } catch (Exception e) {
         source.setException(e);
         return;
      }
      source.setResult(result);
   }

   private void continueWithTask(TaskForwarder forwarder, Task task) {
      Task next;
      try {
         // Here the continuation yields a task rather than a value, so the forwarder is settled
         // later by that task's outcome through chain.
         next = (Task) forwarder.continuation.apply(task);
      } catch (TaskRuntimeException e) {
         forwarder.onFailure(failureOf(e));
         return;
      } catch (Exception e) {
         forwarder.onFailure(e);
         return;
      }
      chain(next, forwarder);
   }

   private void onSuccessTask(ListenerWrapper wrapper, Task task) {
      Task next;
      try {
         // getResult passes a failure or a cancellation of task on to the next task.
         next = ((SuccessContinuation) wrapper.lock).then(task.getResult());
      } catch (TaskRuntimeException e) {
         wrapper.onFailure(failureOf(e));
         return;
      } catch (CancellationException e) {
         wrapper.onCanceled();
         return;
      } catch (Exception e) {
         wrapper.onFailure(e);
         return;
      }
      chain(next, wrapper);
   }

   /**
    * A null next task fails the chain; otherwise its outcome is handed on to the listener.
    */
   private static <L extends OnSuccessListener & OnFailureListener & OnCanceledListener> void chain(Task next, L listener) {
      if (next == null) {
         listener.onFailure(new NullPointerException("Continuation returned null"));
         return;
      }
      // Registering all three listeners means the listener hears next's outcome whichever way next
      // ends.
      next.addOnSuccessListener(Tasks.DIRECT_EXECUTOR, listener);
      next.addOnFailureListener(Tasks.DIRECT_EXECUTOR, listener);
      next.addOnCanceledListener(Tasks.DIRECT_EXECUTOR, listener);
   }
}
