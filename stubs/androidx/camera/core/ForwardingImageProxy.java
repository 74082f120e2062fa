/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-core / camera-view), which no registry
 * serves. There is no camera here: an image that passes every call to the image it wraps, and tells its listeners when it is closed.
 */
package androidx.camera.core;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public abstract class ForwardingImageProxy implements ImageProxy {
    protected final ImageProxy mImage;
    private final List<OnImageCloseListener> onImageCloseListeners = new ArrayList<>();

    protected ForwardingImageProxy(ImageProxy image) {
        this.mImage = image;
    }

    public interface OnImageCloseListener {
        void onImageClose(ImageProxy image);
    }

    @Override
    public void close() {
        mImage.close();
        List<OnImageCloseListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(onImageCloseListeners);
        }
        for (OnImageCloseListener listener : listeners) {
            listener.onImageClose(this);
        }
    }

    public synchronized void addOnImageCloseListener(OnImageCloseListener listener) {
        onImageCloseListeners.add(listener);
    }

    @Override
    public void setCropRect(Rect rect) {
        mImage.setCropRect(rect);
    }

    @Override
    public Rect getCropRect() {
        return mImage.getCropRect();
    }

    @Override
    public int getFormat() {
        return mImage.getFormat();
    }

    @Override
    public int getHeight() {
        return mImage.getHeight();
    }

    @Override
    public int getWidth() {
        return mImage.getWidth();
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return mImage.getPlanes();
    }

    @Override
    public ImageInfo getImageInfo() {
        return mImage.getImageInfo();
    }
}
