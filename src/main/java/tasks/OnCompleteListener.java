/*
 * Callback that receives the finished task, whatever its outcome.
 */
package tasks;

public interface OnCompleteListener<TResult> {
   void onComplete(Task<TResult> task);
}
