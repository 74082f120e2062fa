package jalmelia.coupon.shared.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * This class provides some helper methods for working with threads.
 *
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public final class ThreadUtils {


    /**
     * Private constructor.
     */
    private ThreadUtils() {}


    /**
     * The method executes the provided {@link Runnable} instance on a
     * non-UI thread.
     * @param runnable Actual body that will be executed.
     */
    public static void runOnBackgroundThread(final Runnable runnable) {
        // Each call starts a new thread, all named "HandlerThread", so concurrent calls run in
        // parallel rather than waiting for one another.
        final HandlerThread thread = new HandlerThread(
                HandlerThread.class.getSimpleName()
        );
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive and otherwise waits until the looper is ready.
        thread.start();
        new Handler(thread.getLooper())
                .post(new Task(runnable, thread));
    }


    /**
     * Background thread task.
     */
    private static class Task implements Runnable {

        /**
         * Runnable.
         */
        private final Runnable runnable;

        /**
         * Handler thread.
         */
        private final HandlerThread handlerThread;


        /**
         * Constructor.
         */
        public Task(Runnable runnable, HandlerThread handlerThread) {
            this.runnable = runnable;
            this.handlerThread = handlerThread;
        }


        @Override
        public void run() {
            runnable.run();
            // Stop the thread once the work is done.
            handlerThread.quit();
        }
    }

}
