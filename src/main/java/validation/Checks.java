/*
 * Throws IllegalStateException with message when state is false; otherwise it returns.
 */
package validation;

public final class Checks {
   public static void checkState(boolean state, String message) {
      if (!state) {
         throw new IllegalStateException(message);
      }
   }
}
