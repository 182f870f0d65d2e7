package transport;

/**
 * A managed transport that carries a subchannel's calls.
 */
public interface ConnectionTransport extends ManagedTransport {
}
