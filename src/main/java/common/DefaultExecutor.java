package common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each job on the main thread, posted to the main looper.
 */
public final class DefaultExecutor implements Executor {
   private final Handler handler = new Handler(Looper.getMainLooper());

   @Override
   public void execute(Runnable runnable) {
      this.handler.post(runnable);
   }
}
