/*
 * Producer side of one TaskImpl: callers complete the owned task with a result or an exception,
 * through the set methods or the try variants.
 */
package tasks;

import com.google.android.gms.common.internal.E_2;

import app.delegate.TaggedDelegate;

public final class TaskCompletionSource {
   public final TaskImpl task = new TaskImpl();

   public TaskCompletionSource() {
   }

   /**
    * Ties this source to the TaskImpl in cts.target by adding a success listener on rootExecutor,
    * made of this source wrapped in two TaggedDelegates.
    */
   public TaskCompletionSource(TaggedDelegate cts) {
      TaggedDelegate source = new TaggedDelegate(this, 14);
      TaggedDelegate canceler = new TaggedDelegate(source, 10);
      ((TaskImpl) cts.target).addOnSuccessListener(Tasks.rootExecutor, canceler);
   }

   public final void setResult(Object result) {
      this.task.setResult(result);
   }

   public final void setException(Exception exception) {
      this.task.setException(exception);
   }

   public final void trySetResult(Object result) {
      this.task.trySetResult(result);
   }

   public final void trySetException(Exception exception) {
      E_2.j(exception, "Exception must not be null");
      TaskImpl taskImpl = this.task;
      // complete and exception are set together under the task's lock, so only the first
      // completion wins and later calls return quietly. Listeners are flushed only after the lock
      // is released.
      synchronized(taskImpl.lock) {
         if (taskImpl.complete) {
            return;
         }
         taskImpl.complete = true;
         taskImpl.exception = exception;
      }
      taskImpl.listenerQueue.flushListeners(taskImpl);
   }
}
