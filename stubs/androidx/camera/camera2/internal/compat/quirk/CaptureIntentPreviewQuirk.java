/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: a quirk that the capture intent of the preview works around.
 */
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public interface CaptureIntentPreviewQuirk extends Quirk {
    default boolean workaroundByCaptureIntentPreview() {
        return true;
    }
}
