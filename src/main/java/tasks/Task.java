package tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation. It completes once: with a result, with an exception, or
 * by cancellation. Listeners added before or after completion are called once, on their executor
 * (the main thread when none is given).
 */
public abstract class Task<TResult> {
   public abstract boolean isComplete();

   public abstract boolean isSuccessful();

   public abstract boolean isCanceled();

   /**
    * Throws IllegalTaskStateException before completion and a TaskRuntimeException wrapping the
    * failure of a failed task.
    */
   public abstract TResult getResult();

   public abstract Exception getException();

   public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

   public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

   /**
    * The listener is dropped when the activity stops.
    */
   public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

   public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

   public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

   public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

   public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

   public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);

   public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

   public abstract <R> Task<R> continueWith(Executor executor, Continuation continuation);

   public abstract <R> Task<R> continueWithTask(Executor executor, Continuation continuation);

   public abstract <R> Task<R> onSuccessTask(Executor executor, SuccessContinuation continuation);
}
