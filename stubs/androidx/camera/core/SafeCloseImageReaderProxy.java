/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: wraps a reader so that safeClose() closes it only once every image taken from it is closed.
 */
package androidx.camera.core;

import android.view.Surface;

import androidx.camera.core.impl.ImageReaderProxy;

import java.util.concurrent.Executor;

public class SafeCloseImageReaderProxy implements ImageReaderProxy {
    private final Object lock = new Object();
    private final ImageReaderProxy imageReaderProxy;
    private int outstandingImages;
    private boolean isClosing;

    public SafeCloseImageReaderProxy(ImageReaderProxy imageReaderProxy) {
        this.imageReaderProxy = imageReaderProxy;
    }

    /** Closes the reader now if no image is open, or else when the last open image is closed. */
    public void safeClose() {
        synchronized (lock) {
            isClosing = true;
            imageReaderProxy.clearOnImageAvailableListener();
            if (outstandingImages == 0) {
                close();
            }
        }
    }

    private ImageProxy track(ImageProxy image) {
        if (image == null) {
            return null;
        }
        outstandingImages++;
        SingleCloseImageProxy tracked = new SingleCloseImageProxy(image);
        tracked.addOnImageCloseListener(closed -> {
            synchronized (lock) {
                outstandingImages--;
                if (isClosing && outstandingImages == 0) {
                    close();
                }
            }
        });
        return tracked;
    }

    @Override
    public ImageProxy acquireLatestImage() {
        synchronized (lock) {
            return track(imageReaderProxy.acquireLatestImage());
        }
    }

    @Override
    public ImageProxy acquireNextImage() {
        synchronized (lock) {
            return track(imageReaderProxy.acquireNextImage());
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            imageReaderProxy.close();
        }
    }

    @Override
    public int getHeight() {
        return imageReaderProxy.getHeight();
    }

    @Override
    public int getWidth() {
        return imageReaderProxy.getWidth();
    }

    @Override
    public int getImageFormat() {
        return imageReaderProxy.getImageFormat();
    }

    @Override
    public int getMaxImages() {
        return imageReaderProxy.getMaxImages();
    }

    @Override
    public Surface getSurface() {
        return imageReaderProxy.getSurface();
    }

    @Override
    public void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor) {
        imageReaderProxy.setOnImageAvailableListener(reader -> listener.onImageAvailable(this), executor);
    }

    @Override
    public void clearOnImageAvailableListener() {
        imageReaderProxy.clearOnImageAvailableListener();
    }

    private static final class SingleCloseImageProxy extends ForwardingImageProxy {
        private boolean closed;

        SingleCloseImageProxy(ImageProxy image) {
            super(image);
        }

        @Override
        public void close() {
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
            }
            super.close();
        }
    }
}
