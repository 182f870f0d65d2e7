/*
 * Shared executors: a DefaultExecutor and a DirectExecutor that runs work inline on the caller.
 */
package tasks;

import common.DefaultExecutor;

public abstract class Tasks {
   public static final DefaultExecutor rootExecutor = new DefaultExecutor();
   public static final DirectExecutor DIRECT_EXECUTOR = new DirectExecutor();
}
