/*
 * Produces an object whose fields hold default values and whose constructors never run, reaching
 * Unsafe.allocateInstance through reflection on each call; lookup or allocation failures propagate
 * to the caller.
 */
package instances;

import java.lang.reflect.Field;

/**
 * Allocates instances without running a constructor, through sun.misc.Unsafe.
 */
public final class InstanceAllocator {
   public static final InstanceAllocator DEFAULT = new InstanceAllocator();

   public Object allocate(Class<?> type) throws Exception {
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      Field field = unsafeClass.getDeclaredField("theUnsafe");
      field.setAccessible(true);
      return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), type);
   }
}
