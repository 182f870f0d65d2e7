package common;

import tasks.Task;
import tasks.TaskImpl;

public final class Helpers {
   private Helpers() {
   }

   public static void addSuppressed(Throwable error, Throwable suppressed) {
      error.addSuppressed(suppressed);
   }

   /**
    * A task already failed with the exception.
    */
   public static Task<Object> failedResult(Exception exception) {
      TaskImpl<Object> task = new TaskImpl<>();
      task.setException(exception);
      return task;
   }

   /**
    * A task already completed with the result.
    */
   public static <T> Task<T> completedResult(T result) {
      TaskImpl<T> task = new TaskImpl<>();
      task.setResult(result);
      return task;
   }
}
