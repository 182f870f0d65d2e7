/*
 * Callbacks a transport makes to its owner about readiness, shutdown, termination and use.
 */
package transport;

import rpc.RpcAttributes;
import rpc.RpcStatus;

public interface TransportListener {
   void transportReady();

   void transportShutdown(RpcStatus status);

   void transportTerminated();

   void inUseChanged(boolean inUse);

   RpcAttributes filterAttributes(RpcAttributes attributes);
}
