package com.zennora.data.open;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's work in order on one background thread.
 */
public final class TaskRunner {
    private static final ScheduledExecutorService executor = newThread("wk-task");

    public static void execute(Task task) {
        executor.execute(guard(task));
    }

    static ScheduledExecutorService newThread(final String name) {
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    static Runnable guard(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Logger2.exception(t);
                }
            }
        };
    }
}
