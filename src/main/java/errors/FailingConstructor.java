package errors;

import construction.ObjectConstructor;

/**
 * Stands where no instance can be made; construct() fails with the message. kind tells why:
 * 5 Unsafe disabled, 6 interface or abstract class, 7 constructor not accessible.
 */
public final class FailingConstructor implements ObjectConstructor {
   public final String message;
   public final int kind;

   public FailingConstructor(String message, int kind) {
      this.message = message;
      this.kind = kind;
   }

   @Override
   public Object construct() {
      throw new RuntimeException(this.message);
   }
}
