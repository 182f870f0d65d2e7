/*
 * IllegalStateException subtype for task-state errors, with no-arg, message, and
 * message-plus-cause constructors.
 */
package tasks;

public final class IllegalTaskStateException extends IllegalStateException {
   /**
    * Always 0, assigned in the static initializer below.
    */
   public static final int ERROR_CODE;

   static {
      ERROR_CODE = 0;
   }

   public IllegalTaskStateException() {
   }

   public IllegalTaskStateException(String message) {
      super(message);
   }

   public IllegalTaskStateException(String message, Throwable cause) {
      super(message, cause);
   }
}
