package transport;

import rpc.Instrumented;

public interface ManagedTransport extends Instrumented {
   /**
    * Gives up the transport's resources.
    */
   void release();
}
