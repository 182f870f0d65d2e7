package tasks;

public interface OnSuccessListener {
   /**
    * Receives the result of a task that completed successfully.
    */
   void onSuccess(Object result);
}
