/*
 * TaskListener that, on completion, submits a runnable to the stored executor for every outcome,
 * picking the runnable by kind: 0 or any other value. Its success, failure and cancel callbacks
 * copy the outcome into source, and clear always throws UnsupportedOperationException.
 */
package tasks;

import com.google.android.gms.internal.ads.EB;
import com.google.android.gms.internal.play_billing.s0_2;

import java.util.concurrent.Executor;

public final class TaskForwarder implements TaskListener, OnSuccessListener, OnFailureListener, OnCanceledListener {
   public final int kind;
   public final Executor executor;
   public final Continuation continuation;
   public final TaskImpl source;

   public TaskForwarder(Executor executor, Continuation continuation, TaskImpl source, int kind) {
      this.kind = kind;
      this.executor = executor;
      this.continuation = continuation;
      this.source = source;
   }

   @Override
   public final void onComplete(Task task) {
      switch (this.kind) {
         case 0:
            // Every outcome is handed off; success and cancellation are not checked here.
            this.executor.execute(new s0_2(this, task, 10, false));
            return;
         default:
            this.executor.execute(new EB(this, task, 13, false));
            return;
      }
   }

   @Override
   public final void clear() {
      throw new UnsupportedOperationException();
   }

   public final void onCanceled() {
      this.source.trySetCanceled();
   }

   public final void onFailure(Exception exception) {
      this.source.setException(exception);
   }

   public final void onSuccess(Object result) {
      this.source.setResult(result);
   }
}
