/*
 * Formats a constructor as its declaring class's full name followed by its parameter types.
 */
package reflection;

import java.lang.reflect.Constructor;
import java.util.StringJoiner;

public final class ReflectionUtil {
   private ReflectionUtil() {
   }

   /**
    * The declaring class and parameter types, e.g. "java.util.ArrayList(int)".
    */
   public static String constructorToString(Constructor<?> constructor) {
      StringJoiner parameters = new StringJoiner(", ", "(", ")");
      for (Class<?> type : constructor.getParameterTypes()) {
         // Simple names drop packages: a (java.lang.String, int[]) constructor gives (String,
         // int[]).
         parameters.add(type.getSimpleName());
      }
      return constructor.getDeclaringClass().getName() + parameters;
   }
}
