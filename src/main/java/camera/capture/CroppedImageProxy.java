/*
 * Wraps an image with its own reported size, its own image info and an optional crop override
 * guarded by a lock. A crop is clamped to the reported size when set, and reads fall back to the
 * delegate's crop until one is set.
 */
package camera.capture;

import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

public final class CroppedImageProxy extends ForwardingImageProxy {

    public final Object lock = new Object();

    public Rect mCropRect;
    public final ImageInfo metadata;
    public final int width;
    public final int height;

    public CroppedImageProxy(ImageProxy imageProxy, ImageInfo metadata) {
        this(imageProxy, null, metadata);
    }

    @Override
    public void setCropRect(Rect rect) {
        if (rect != null) {
            rect = new Rect(rect);
            // Clamps to the reported bounds: at 640x480, (600,400,700,500) becomes
            // (600,400,640,480), and a rect wholly outside becomes empty instead of keeping its
            // coordinates.
            if (!rect.intersect(0, 0, getWidth(), getHeight())) {
                rect.setEmpty();
            }
        }
        synchronized (lock) {
            mCropRect = rect;
        }
    }

    @Override
    public Rect getCropRect() {
        synchronized (lock) {
            if (mCropRect == null) {
                // A null override, whether never set or cleared by passing null, reports the
                // delegate's crop.
                return super.getCropRect();
            }
            // Returns a copy so callers can't alter the stored rect.
            return new Rect(mCropRect);
        }
    }

    @Override
    public ImageInfo getImageInfo() {
        return metadata;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public CroppedImageProxy(ImageProxy imageProxy, Size size,
                      ImageInfo metadata) {
        super(imageProxy);
        // A given size overrides the delegate's dimensions, and setCropRect clamps crops against it.
        if (size == null) {
            width = super.getWidth();
            height = super.getHeight();
        } else {
            width = size.getWidth();
            height = size.getHeight();
        }
        this.metadata = metadata;
    }
}
