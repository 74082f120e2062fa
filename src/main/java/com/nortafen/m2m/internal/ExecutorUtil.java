package com.nortafen.m2m.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The M2M SDK's background threads: action handlers and other work run here, off the main thread.
 */
public final class ExecutorUtil {
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    private static final List<Future<?>> pending = new ArrayList<>();
    private static final ThreadLocal<Future<?>> current = new ThreadLocal<>();

    private ExecutorUtil() {
    }

    public static void execute(final Runnable task) {
        schedule(task, 0);
    }

    /** Runs the task after delaySeconds. */
    public static void schedule(final Runnable task, long delaySeconds) {
        synchronized (pending) {
            final Future<?>[] self = new Future<?>[1];
            self[0] = executor.schedule(() -> {
                synchronized (pending) {
                    current.set(self[0]);
                }
                try {
                    task.run();
                } finally {
                    current.remove();
                    synchronized (pending) {
                        pending.remove(self[0]);
                    }
                }
            }, delaySeconds, TimeUnit.SECONDS);
            pending.add(self[0]);
        }
    }

    /**
     * Waits until the handlers handed over before this call (other than the calling one) have run,
     * for example those started when an engagement was dismissed.
     */
    public static void waitForDismissedHandlers(Context context) throws InterruptedException {
        List<Future<?>> before;
        synchronized (pending) {
            before = new ArrayList<>(pending);
        }
        before.remove(current.get());
        for (Future<?> future : before) {
            try {
                future.get();
            } catch (ExecutionException e) {
                // a failed handler is done as well
            }
        }
    }
}
