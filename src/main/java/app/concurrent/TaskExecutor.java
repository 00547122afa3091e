/*
 * Executor that hands tasks to a fixed thread pool; execute is synchronized, so tasks are handed
 * to the pool one at a time.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor implements Executor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 9 threads.
     */
    public static final int POOL_SIZE = CPU_COUNT * 2 + 1;
    public final Executor delegate = Executors.newFixedThreadPool(POOL_SIZE);

    @Override
    public synchronized void execute(Runnable runnable) {
        delegate.execute(runnable);
    }
}
