package construction;

import java.util.List;

public final class AccessChecks {
   private AccessChecks() {
   }

   /**
    * No reflection access filter type exists here, so a filter in the list cannot be honoured.
    */
   public static void checkFilters(List filters) {
      if (!filters.isEmpty()) {
         throw new UnsupportedOperationException("Reflection access filters are not supported");
      }
   }
}
