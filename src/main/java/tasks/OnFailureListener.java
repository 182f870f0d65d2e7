/*
 * Callback that receives the exception of a failed task.
 */
package tasks;

public interface OnFailureListener {
   void onFailure(Exception e);
}
