/*
 * Holds the state of one address's transports. The listener tasks mutate that state as jobs on
 * executor, so the plain lists and the set are only touched one job at a time.
 */
package transport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rpc.Instrumented;
import rpc.RpcLogger;
import rpc.RpcStatus;
import rpc.SerialExecutor;

/**
 * The transports to one address. Their listener events run on executor and update the fields below.
 */
public final class Subchannel {
   public final RpcLogger logger;
   /**
    * A serial executor, so ListenerTask, TaggedTask and InUseUpdate never update the lists
    * concurrently with each other.
    */
   public final SerialExecutor executor = new SerialExecutor();
   public final Registry registry = new Registry();
   public final List<Object> filters = new ArrayList<>();
   public final List<ManagedTransport> transports = new ArrayList<>();
   public final Set<ConnectionTransport> inUse = new HashSet<>();
   /**
    * Set on ready and cleared on shutdown, but only when it is still the shutting-down transport.
    */
   public ManagedTransport activeTransport;
   public RpcStatus shutdownStatus;

   public Subchannel(RpcLogger logger) {
      this.logger = logger;
   }

   /**
    * The instrumented transports by log id.
    */
   public static final class Registry {
      /**
       * A ConcurrentHashMap, so lookups need no lock; it rejects null keys and null values.
       */
      public final Map<Long, Instrumented> transports = new ConcurrentHashMap<>();
   }

   public static String printStatus(RpcStatus status) {
      // For example, code 14 with a null description prints "Status 14", and with description
      // "down" prints "Status 14 (down)".
      return status.description == null ? "Status " + status.code : "Status " + status.code + " (" + status.description + ")";
   }
}
