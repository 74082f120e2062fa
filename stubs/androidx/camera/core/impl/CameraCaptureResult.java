/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: the capture result of an image; an image without one gets the empty result.
 */
package androidx.camera.core.impl;

public interface CameraCaptureResult {
    final class EmptyCameraCaptureResult implements CameraCaptureResult {
        private EmptyCameraCaptureResult() {
        }

        public static CameraCaptureResult create() {
            return new EmptyCameraCaptureResult();
        }
    }
}
