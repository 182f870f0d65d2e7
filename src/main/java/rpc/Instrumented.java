package rpc;

/**
 * Something registered for inspection under its log id.
 */
public interface Instrumented {
   LogId getLogId();
}
