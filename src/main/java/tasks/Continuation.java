/*
 * Callback that maps a finished Task to an arbitrary result object.
 */
package tasks;

public interface Continuation {
   Object apply(Task task);
}
