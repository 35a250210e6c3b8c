package com.oblalio.home.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The shared background worker for database saves and other short jobs off the UI thread. Jobs
 * run one after another in the order they were handed in.
 */
public final class TaskExecutor implements Executor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * One thread, so jobs never run in parallel and a long job delays every later one.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor");
            // A daemon thread, so pending jobs never keep the JVM from exiting; they may then be
            // dropped.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * The same instance as getInstance, typed as a plain Executor.
     */
    public static Executor getExecutor() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        worker.execute(task);
    }
}
