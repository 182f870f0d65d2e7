package transport;

import rpc.RpcStatus;

import tasks.MultiHandler;

/**
 * kind 18: the listener's transport shut down with status; it is no longer the active one.
 */
public final class TaggedTask implements Runnable {
   private final int kind;
   private final MultiHandler listener;
   private final RpcStatus status;

   public TaggedTask(int kind, MultiHandler listener, RpcStatus status) {
      this.kind = kind;
      this.listener = listener;
      this.status = status;
   }

   @Override
   public void run() {
      Subchannel subchannel = (Subchannel) this.listener.holder;
      if (subchannel.activeTransport == this.listener.payload) {
         subchannel.activeTransport = null;
      }
      subchannel.shutdownStatus = this.status;
   }
}
