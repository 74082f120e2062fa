/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: the executors the code asks for.
 */
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    private static final Executor DIRECT = Runnable::run;

    private CameraXExecutors() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor directExecutor() {
        return DIRECT;
    }
}
