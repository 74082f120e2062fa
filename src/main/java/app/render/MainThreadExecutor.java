package app.render;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An Executor that runs its tasks on the main thread.
 */
public class MainThreadExecutor implements Executor
{
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(final Runnable command)
    {
        // post always queues, even on the main thread. Commands never run inline.
        mainHandler.post(command);
    }
}
