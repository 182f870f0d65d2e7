package rpc;

import java.util.Map;

/**
 * Attributes of a transport, by name.
 */
public final class RpcAttributes {
   public final Map<String, Object> values;

   public RpcAttributes(Map<String, Object> values) {
      this.values = values;
   }
}
