/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: the stages of a capture request.
 */
package androidx.camera.core.impl;

import java.util.List;

public interface CaptureBundle {
    List<CaptureStage> getCaptureStages();
}
