package construction;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

/**
 * kind 0 makes an empty EnumSet of the type's element enum, 1 an empty EnumMap of its key enum.
 */
public final class EnumConstructor implements ObjectConstructor {
   public final int kind;
   public final Type type;

   public EnumConstructor(int kind, Type type) {
      this.kind = kind;
      this.type = type;
   }

   @Override
   public Object construct() {
      Type argument = this.type instanceof ParameterizedType ? ((ParameterizedType) this.type).getActualTypeArguments()[0] : null;
      if (!(argument instanceof Class)) {
         throw new RuntimeException((this.kind == 0 ? "Invalid EnumSet type: " : "Invalid EnumMap type: ") + this.type);
      }
      return this.kind == 0 ? EnumSet.noneOf((Class) argument) : new EnumMap((Class) argument);
   }
}
