package tasks;

public interface OnCompleteListener {
   /**
    * Called once the task finishes, whether it succeeded, failed or was cancelled.
    */
   void onComplete(Task task);
}
