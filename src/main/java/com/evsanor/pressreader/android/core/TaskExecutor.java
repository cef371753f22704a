/*
 * Runs background Tasks on a shared, named thread pool and lets callers cancel them. The shared
 * instance sizes the pool from the CPU count and queues at most 128 waiting tasks. Each Task
 * carries a cancelled flag that the pool checks before accepting the task and that a running task
 * can poll.
 */
package com.evsanor.pressreader.android.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

public class TaskExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs this gives 9 core and 17 maximum threads; threads past the core count start only
     * when the 128-slot queue is full.
     */
    public static TaskExecutor instance = new TaskExecutor("PRCommon", CPU_COUNT * 2 + 1, CPU_COUNT * 4 + 1);

    public ThreadPoolExecutor executor;

    public static TaskExecutor getInstance() {
        return instance;
    }

    /** Queues the task; the pool runs it when a thread is free. */
    public final void enqueue(Task task) {
        execute(task);
    }

    public final void execute(Task task) {
        try {
            executor.execute(task);
        } catch (RejectedExecutionException e) {
            Logger.error(e);
        }
    }

    public final void cancel(Task task) {
        if (task != null) {
            // The flag is set first, so CancellableThreadPoolExecutor refuses a task not yet
            // queued, a queued task is removed, and a running task sees isCancelled.
            task.cancel();
            executor.remove(task);
        }
    }

    public TaskExecutor(String name, int corePoolSize, int maximumPoolSize) {
        executor = new CancellableThreadPoolExecutor(corePoolSize, maximumPoolSize, new LinkedBlockingQueue<>(128), new NamedThreadFactory(name));
    }

    /**
     * Uses the given pool as it is, so the cancelled check on execute applies only if that pool is
     * a CancellableThreadPoolExecutor.
     */
    public TaskExecutor(String name, ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public static abstract class Task implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public void cancel() {
            cancelled.set(true);
        }

        public final boolean isCancelled() {
            return cancelled.get();
        }
    }

    /** A task that may be cancelled before or while it runs; run checks isCancelled. */
    public static abstract class CancellableTask extends Task {
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger threadCount = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String threadType) {
            namePrefix = threadType + "-thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named with the prefix plus a counter that starts at 1, e.g.
            // PRCommon-thread-1, then PRCommon-thread-2.
            Thread t = new Thread(runnable, namePrefix + threadCount.getAndIncrement());
            // New threads are forced to be non-daemon and to run at normal priority, whatever the
            // creating thread had.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
