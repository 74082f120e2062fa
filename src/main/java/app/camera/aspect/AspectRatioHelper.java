package app.camera.aspect;

import android.os.Looper;

/**
 * Thread checks of the camera preview code, whose view-size work runs on the main thread only.
 */
public final class AspectRatioHelper {

    private AspectRatioHelper() {
    }

    public static void assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
