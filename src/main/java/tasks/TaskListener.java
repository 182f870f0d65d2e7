/*
 * Callback for a finished task, plus clear to detach it; implementations may reject clear.
 */
package tasks;

public interface TaskListener {
   void onComplete(Task task);

   void clear();
}
