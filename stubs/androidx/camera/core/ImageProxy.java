/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: an image (given by an ImageReaderProxy, i.e. by a test that feeds frames).
 */
package androidx.camera.core;

import android.graphics.Rect;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    void setCropRect(Rect rect);

    Rect getCropRect();

    int getFormat();

    int getHeight();

    int getWidth();

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
