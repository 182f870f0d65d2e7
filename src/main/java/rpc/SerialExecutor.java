package rpc;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs jobs one at a time in the order given, on the thread that finds the queue idle; a job
 * given while another runs waits for it.
 */
public final class SerialExecutor implements Executor {
   private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
   private boolean draining;

   @Override
   public void execute(Runnable job) {
      synchronized (this) {
         this.queue.add(job);
         if (this.draining) {
            return;
         }
         this.draining = true;
      }
      while (true) {
         Runnable next;
         synchronized (this) {
            next = this.queue.poll();
            if (next == null) {
               this.draining = false;
               return;
            }
         }
         next.run();
      }
   }
}
