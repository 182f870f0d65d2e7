/*
 * Tests TaskImpl, a task that completes once with a result, an exception or a cancellation.
 * Listeners given DIRECT run at once on the completing thread. addOnCompleteListener without an
 * executor, and listeners added after completion, only run once the main looper is idled. Other
 * tests cover continuations that derive new tasks, a TaskCompletionSource tied to a TaskHolder
 * token, listeners scoped to an activity that are dropped on stop, and TaggedDelegate waiting
 * either by latch or by resuming a Kotlin continuation.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.delegate.TaggedDelegate;
import common.Helpers;
import coroutines.CancellableWaiter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import kotlin.Result;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
   /**
    * Runs each listener on the calling thread, so its effect is visible right after the task
    * completes.
    */
   private static final Executor DIRECT = Tasks.DIRECT_EXECUTOR;
   private final List<Object> calls = new ArrayList<>();

   private static void idleMainLooper() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void completesOnceAndCallsEachListenerOnceOnItsExecutor() {
      TaskImpl<String> task = new TaskImpl<>();
      task.addOnSuccessListener(DIRECT, r -> calls.add("success " + r));
      task.addOnCompleteListener(t -> calls.add("complete " + t.getResult()));
      task.addOnFailureListener(DIRECT, e -> calls.add("failure"));
      task.addOnCanceledListener(DIRECT, () -> calls.add("canceled"));
      task.setResult("a");
      // Only the DIRECT success listener has run so far. The complete listener, which was given no
      // executor, appears only after the looper is idled. The failure and canceled listeners never
      // run.
      assertEquals(List.of("success a"), calls);
      idleMainLooper();
      assertEquals(List.of("success a", "complete a"), calls);

      // A listener added after completion still receives the stored "a", but only after idling.
      // Later completion attempts fail: the try forms return false, and setException throws
      // IllegalTaskStateException.
      task.addOnSuccessListener(DIRECT, r -> calls.add("late " + r));
      assertFalse(task.trySetResult("b"));
      assertFalse(task.trySetCanceled());
      assertThrows(IllegalTaskStateException.class, () -> task.setException(new Exception()));
      idleMainLooper();
      assertEquals(List.of("success a", "complete a", "late a"), calls);
   }

   @Test
   public void failureAndCancellationReachOnlyTheirListenersAndGetResult() {
      TaskImpl<String> pending = new TaskImpl<>();
      // getResult on a task that has not completed throws IllegalTaskStateException.
      assertThrows(IllegalTaskStateException.class, pending::getResult);

      Exception boom = new Exception("boom");
      TaskImpl<String> failed = new TaskImpl<>();
      failed.addOnFailureListener(DIRECT, calls::add);
      failed.addOnSuccessListener(DIRECT, calls::add);
      failed.setException(boom);
      // A failed task's getResult wraps the exception in TaskRuntimeException, with boom as the
      // cause. The success listener does not run.
      assertSame(boom, assertThrows(TaskRuntimeException.class, failed::getResult).getCause());

      TaskImpl<String> canceled = new TaskImpl<>();
      canceled.addOnCanceledListener(DIRECT, () -> calls.add("canceled"));
      canceled.addOnFailureListener(DIRECT, calls::add);
      // The first cancellation returns true. The failure listener does not fire, so calls holds
      // only boom followed by "canceled".
      assertTrue(canceled.trySetCanceled());
      assertThrows(CancellationException.class, canceled::getResult);
      assertEquals(List.of(boom, "canceled"), calls);
   }

   @Test
   public void continuationsChainTasks() {
      TaskImpl<Integer> source = new TaskImpl<>();
      // Continuations registered before completion run inside setResult under DIRECT. 1 becomes 2
      // in plusOne, and "got 1" in onSuccess. chained follows inner and stays incomplete until
      // inner completes.
      Task<Object> plusOne = source.continueWith(DIRECT, t -> (Integer) t.getResult() + 1);
      TaskImpl<String> inner = new TaskImpl<>();
      Task<Object> chained = source.continueWithTask(DIRECT, t -> inner);
      Task<Object> onSuccess = source.onSuccessTask(DIRECT, r -> Helpers.completedResult("got " + r));
      source.setResult(1);
      assertEquals(2, plusOne.getResult());
      assertEquals("got 1", onSuccess.getResult());
      assertFalse(chained.isComplete());
      inner.setResult("inner");
      assertEquals("inner", chained.getResult());
   }

   @Test
   public void failingNullAndCanceledContinuations() {
      Exception boom = new Exception("boom");
      TaskImpl<Integer> failed = new TaskImpl<>();
      Task<Object> rethrown = failed.continueWith(DIRECT, Task::getResult);
      Task<Object> nulled = failed.continueWithTask(DIRECT, t -> null);
      Task<Object> skipped = failed.onSuccessTask(DIRECT, r -> Helpers.completedResult("never"));
      failed.setException(boom);
      // Rethrowing from getResult passes boom itself, not a wrapper. A null task from
      // continueWithTask fails with "Continuation returned null". onSuccessTask skips its function
      // and passes boom on.
      assertSame(boom, rethrown.getException());
      assertEquals("Continuation returned null", nulled.getException().getMessage());
      assertSame(boom, skipped.getException());

      TaskImpl<Integer> canceled = new TaskImpl<>();
      Task<Object> after = canceled.continueWith(DIRECT, t -> "never");
      Task<Object> afterSuccess = canceled.onSuccessTask(DIRECT, r -> Helpers.completedResult("never"));
      canceled.trySetCanceled();
      // Cancellation passes through both kinds of continuation without running them.
      assertTrue(after.isCanceled());
      assertTrue(afterSuccess.isCanceled());
   }

   @Test
   public void aTokensSuccessCancelsTheSourcesTask() {
      TaskHolder token = new TaskHolder();
      TaskCompletionSource source = new TaskCompletionSource(token.state);
      ((TaskImpl) token.state.target).trySetResult(null);
      idleMainLooper();
      assertTrue(source.task.isCanceled());
      source.trySetException(new Exception("late"));
      assertNull(source.task.getException());
   }

   @Test
   public void anActivitysStopClearsItsTaskListenersAndFirestoreListeners() {
      ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
      TaskImpl<String> task = new TaskImpl<>();
      task.addOnSuccessListener(controller.get(), calls::add);
      TaggedDelegate.forActivity(controller.get()).addOnStopListener(() -> calls.add("removed"));
      // Stopping the activity runs the stop listener and drops the activity-scoped success
      // listener, so completing the task afterwards records nothing.
      controller.pause().stop();
      task.setResult("after stop");
      idleMainLooper();
      assertEquals(List.of("removed"), calls);
   }

   @Test
   public void waitsOnATaskByLatchOrBySuspending() {
      // The target is a CountDownLatch. Registered as a canceled listener, it must reach a count
      // of 0 when the task is canceled.
      TaggedDelegate latch = new TaggedDelegate(12);
      TaskImpl<String> canceled = new TaskImpl<>();
      canceled.addOnCanceledListener(DIRECT, latch);
      canceled.trySetCanceled();
      assertEquals(0, ((CountDownLatch) latch.target).getCount());

      kotlin.coroutines.Continuation<Object> waiter = new kotlin.coroutines.Continuation<Object>() {
         @Override
         public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
         }

         @Override
         public void resumeWith(Object result) {
            calls.add(result);
         }
      };
      TaskImpl<Object> done = new TaskImpl<>();
      done.setResult("value");
      // A completed task resumes the waiter with "value". A canceled task resumes it with a
      // Result.Failure holding a CancellationException, recorded second.
      new TaggedDelegate(new CancellableWaiter<>(waiter), 0).onComplete(done);
      new TaggedDelegate(new CancellableWaiter<>(waiter), 0).onComplete((TaskImpl) canceled);
      assertEquals("value", calls.get(0));
      assertTrue(((Result.Failure) calls.get(1)).exception instanceof CancellationException);
   }
}
