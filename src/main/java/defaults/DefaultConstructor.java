/*
 * Each construct() call returns a new, empty instance, so callers never share one. Kinds 17 to 24
 * select fixed collection and map classes, and any other kind gives Gson's LinkedTreeMap.
 */
package defaults;

import com.google.gson.internal.LinkedTreeMap;

import construction.ObjectConstructor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The default implementation for a collection or map interface, picked by kind.
 */
public final class DefaultConstructor implements ObjectConstructor {
   public final int kind;

   public DefaultConstructor(int kind) {
      this.kind = kind;
   }

   @Override
   public Object construct() {
      switch (this.kind) {
         // Kinds 17 to 20 are sets, a deque and a list; 21 to 24 are maps, sorted or concurrent or
         // insertion-ordered by class.
         case 17:
            return new TreeSet<>();
         case 18:
            return new LinkedHashSet<>();
         case 19:
            return new ArrayDeque<>();
         case 20:
            return new ArrayList<>();
         case 21:
            return new ConcurrentSkipListMap<>();
         case 22:
            return new ConcurrentHashMap<>();
         case 23:
            return new TreeMap<>();
         case 24:
            return new LinkedHashMap<>();
         // Any kind outside 17 to 24, including 0 or a negative number, yields a LinkedTreeMap
         // rather than an error.
         default:
            return new LinkedTreeMap<>();
      }
   }
}
