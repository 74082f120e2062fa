/*
 * ImageReaderProxy that forwards every call to a delegate reader but wraps each acquired image in
 * a CroppedImageProxy. The wrapped image carries a capture result holding a tag bundle. A caller
 * sets one ProcessingJob with setPendingRequest before its image arrives. The next non-null image
 * takes the job's tag key and first tag value, and the request is then cleared, so it tags one
 * image only. Image-available listeners receive this wrapper instead of the delegate, so acquiring
 * from the callback also returns wrapped images.
 */
package camera.processing;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.ImageReaderProxy;

import app.pool.Preconditions;

import camera.capture.CroppedImageProxy;

import imageinfo.CaptureResultInfo;

import java.util.concurrent.Executor;

import results.TaggedCaptureResult;

/**
 * Delegates to another reader and wraps every acquired image, tagging it with the
 * pending request when one is set.
 */
public class ProcessorWrapper implements ImageReaderProxy {

    public final ImageReaderProxy delegate;
    /**
     * Set by setPendingRequest; cleared by clearPendingRequest or by the next wrapped image.
     */
    @Nullable
    public ProcessingJob pendingRequest;

    public ProcessorWrapper(final ImageReaderProxy delegate) {
        this.delegate = delegate;
    }

    @Override
    public Surface getSurface() {
        return delegate.getSurface();
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public ImageProxy acquireLatestImage() {
        return wrapImage(delegate.acquireLatestImage());
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public int getImageFormat() {
        return delegate.getImageFormat();
    }

    @Override
    public void clearOnImageAvailableListener() {
        delegate.clearOnImageAvailableListener();
    }

    @Override
    public int getMaxImages() {
        return delegate.getMaxImages();
    }

    @Override
    public void setOnImageAvailableListener(
            final ImageReaderProxy.OnImageAvailableListener listener, final Executor executor) {

        delegate.setOnImageAvailableListener(t -> notifyListener(listener, t), executor);
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public ImageProxy acquireNextImage() {
        return wrapImage(delegate.acquireNextImage());
    }

    public void setPendingRequest(final ProcessingJob request) {
        // Throws while a request is still pending, so two requests cannot overlap.
        Preconditions.checkState(pendingRequest == null, "Pending request should be null");
        this.pendingRequest = request;
    }

    public void clearPendingRequest() {
        this.pendingRequest = null;
    }

    @Nullable
    public final ImageProxy wrapImage(@Nullable final ImageProxy image) {
        if (image == null) {
            return null;
        }
        // Only the first tag value is used, so an empty tag list throws. Without a request,
        // TagBundle.emptyBundle() is used instead.
        TagBundle imageInfo = pendingRequest == null
                ? TagBundle.emptyBundle()
                : TagBundle.create(new Pair<>(pendingRequest.getTagKey(),
                pendingRequest.getTagValues().get(0)));
        // Cleared after each non-null image, whether or not a request was set. A null image leaves
        // the request waiting for the next one.
        pendingRequest = null;
        // The size comes from the image itself, so nothing is cropped away, and the original
        // timestamp is kept.
        return new CroppedImageProxy(image, new Size(image.getWidth(), image.getHeight()),
                new CaptureResultInfo(new TaggedCaptureResult(imageInfo, image.getImageInfo().getTimestamp())));
    }

    public final void notifyListener(final ImageReaderProxy.OnImageAvailableListener listener, final ImageReaderProxy reader) {
        // The reader argument is ignored. Passing this means the listener's acquire calls go
        // through wrapImage.
        listener.onImageAvailable(this);
    }
}
