/*
 * A status code with a description that may be null.
 */
package rpc;

public final class RpcStatus {
   public final int code;
   public final String description;

   public RpcStatus(int code, String description) {
      this.code = code;
      this.description = description;
   }
}
