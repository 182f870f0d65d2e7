/*
 * Adds the transport to, or removes it from, the subchannel's set of transports that carry calls.
 */
package transport;

/**
 * Records whether a transport of the subchannel carries calls.
 */
public final class InUseUpdate implements Runnable {
   private final Subchannel subchannel;
   private final ConnectionTransport transport;
   private final boolean inUse;

   public InUseUpdate(Subchannel subchannel, ConnectionTransport transport, boolean inUse) {
      this.subchannel = subchannel;
      this.transport = transport;
      this.inUse = inUse;
   }

   @Override
   public void run() {
      // inUse is a plain HashSet, so repeated updates with the same flag have no effect; it relies
      // on the subchannel running events one at a time.
      if (this.inUse) {
         this.subchannel.inUse.add(this.transport);
      } else {
         this.subchannel.inUse.remove(this.transport);
      }
   }
}
