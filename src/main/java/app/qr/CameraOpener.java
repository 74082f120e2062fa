/*
 * Opens the camera with the given id, or through Camera.open() when the id is -1, and returns null
 * whenever opening throws.
 */
package app.qr;

import android.hardware.Camera;

public abstract class CameraOpener
{
    public static Camera open() {
        return open(-1);
    }
    
    public static Camera open(final int cameraId) {
        Camera camera;
        try {
            camera = ((cameraId == -1) ? Camera.open() : Camera.open(cameraId));
        }
        catch (Exception ex) {
            camera = null;
        }
        return camera;
    }
}
