/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: the library's logger, writing to android.util.Log.
 */
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
