package camera.capture;

import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.b_2;
import androidx.camera.core.d_2;

public final class CroppedImageProxy extends b_2 {

    /**
     * Guards mCropRect, which D may replace from any thread.
     */
    public final Object lock = new Object();

    public Rect mCropRect;
    public final ImageInfo metadata;
    public final int width;
    public final int height;

    public CroppedImageProxy(d_2 imageProxy, ImageInfo metadata) {
        this(imageProxy, null, metadata);
    }

    @Override
    public void D(Rect rect) {
        if (rect != null) {
            rect = new Rect(rect);
            if (!rect.intersect(0, 0, getWidth(), getHeight())) {
                rect.setEmpty();
            }
        }
        synchronized (lock) {
            mCropRect = rect;
        }
    }

    @Override
    public ImageInfo j0() {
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

    public CroppedImageProxy(d_2 imageProxy, Size size,
                      ImageInfo metadata) {
        super(imageProxy);
        // A given size overrides the delegate's dimensions, and D clamps crops against it.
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
