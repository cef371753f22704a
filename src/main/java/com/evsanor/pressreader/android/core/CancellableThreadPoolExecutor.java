/*
 * A thread pool whose threads beyond the core count end after one idle second, and which drops any
 * TaskExecutor.Task that is already cancelled when handed to execute.
 */
package com.evsanor.pressreader.android.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CancellableThreadPoolExecutor extends ThreadPoolExecutor {
    public CancellableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Runnables that are not Tasks always go to the pool. A Task cancelled after this point is
        // left to executor.remove or to its own isCancelled checks.
        if (!(command instanceof TaskExecutor.Task) || !((TaskExecutor.Task) command).isCancelled()) {
            super.execute(command);
        }
    }
}
