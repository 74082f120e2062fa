/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: a device quirk is a marker type.
 */
package androidx.camera.core.impl;

public interface Quirk {
}
