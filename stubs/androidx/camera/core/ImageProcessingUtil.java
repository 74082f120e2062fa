/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: image conversions done for real with the platform APIs.
 */
package androidx.camera.core;

import android.media.Image;
import android.media.ImageWriter;
import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;

import java.nio.ByteBuffer;

public final class ImageProcessingUtil {
    private ImageProcessingUtil() {
    }

    /**
     * Writes JPEG bytes into an image of the reader (through an ImageWriter on its surface) and
     * returns that image from the reader; null when the bytes cannot be written.
     */
    public static ImageProxy convertJpegBytesToImage(ImageReaderProxy jpegImageReaderProxy, byte[] jpegBytes) {
        Surface surface = jpegImageReaderProxy.getSurface();
        if (surface == null) {
            return null;
        }
        ImageWriter writer = null;
        try {
            writer = ImageWriter.newInstance(surface, 1);
            Image image = writer.dequeueInputImage();
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            buffer.rewind();
            if (buffer.capacity() < jpegBytes.length) {
                image.close();
                return null;
            }
            buffer.put(jpegBytes);
            buffer.limit(jpegBytes.length);
            writer.queueInputImage(image);
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return jpegImageReaderProxy.acquireLatestImage();
    }
}
