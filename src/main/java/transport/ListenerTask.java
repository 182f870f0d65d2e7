package transport;

import tasks.MultiHandler;

/**
 * kind 0: the listener's transport is ready and becomes the active one; 1: it has terminated and
 * leaves the subchannel.
 */
public final class ListenerTask implements Runnable {
   private final MultiHandler listener;
   private final int kind;

   public ListenerTask(MultiHandler listener, int kind) {
      this.listener = listener;
      this.kind = kind;
   }

   @Override
   public void run() {
      Subchannel subchannel = (Subchannel) this.listener.holder;
      ManagedTransport transport = (ManagedTransport) this.listener.payload;
      if (this.kind == 0) {
         subchannel.activeTransport = transport;
      } else {
         subchannel.transports.remove(transport);
      }
   }
}
