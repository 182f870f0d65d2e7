/*
 * Unchecked exception that wraps a task's underlying cause.
 */
package tasks;

public final class TaskRuntimeException extends RuntimeException {
   public TaskRuntimeException(Throwable cause) {
      super(cause);
   }
}
