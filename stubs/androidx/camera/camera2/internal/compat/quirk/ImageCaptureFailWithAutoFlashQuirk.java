/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: the quirk loaders know no affected device (the device lists of the
 * real library are not reproduced), so load() answers false and the quirk applies only when
 * QuirkSettings force-enable it.
 */
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import androidx.camera.core.impl.Quirk;

public class ImageCaptureFailWithAutoFlashQuirk implements Quirk {
    public ImageCaptureFailWithAutoFlashQuirk() {
    }

    public static boolean load(CameraCharacteristicsCompat characteristics) {
        return false;
    }
}
