/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: one stage of a capture request.
 */
package androidx.camera.core.impl;

public interface CaptureStage {
    int getId();

    /** The single default stage, id 0. */
    final class DefaultCaptureStage implements CaptureStage {
        public DefaultCaptureStage() {
        }

        @Override
        public int getId() {
            return 0;
        }
    }
}
