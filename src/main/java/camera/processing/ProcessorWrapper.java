package camera.processing;

import android.annotation.SuppressLint;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.Nullable;
import androidx.camera.core.d_2;
import androidx.camera.core.impl.b1_2;
import androidx.camera.core.impl.t0_2;

import app.pool.Preconditions;

import camera.capture.CroppedImageProxy;

import imageinfo.CaptureResultInfo;

import java.util.concurrent.Executor;

import results.TaggedCaptureResult;

/**
 * Delegates to another reader and wraps every acquired image, tagging it with the
 * pending request when one is set.
 */
public class ProcessorWrapper implements t0_2 {

    public final t0_2 delegate;
    @Nullable
    public ProcessingJob pendingRequest;

    public ProcessorWrapper(final t0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Surface a() {
        return delegate.a();
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public d_2 c() {
        // Both image-returning calls wrap, so a pending request tags whichever image comes first.
        return wrapImage(delegate.c());
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public int d() {
        return delegate.d();
    }

    @Override
    public void e() {
        delegate.e();
    }

    @Override
    public int f() {
        return delegate.f();
    }

    @Override
    public void g(
            final t0_2.a_2 listener, final Executor executor) {

        // The listener receives this wrapper, not the delegate, so images it pulls also go through
        // wrapImage.
        delegate.g(t -> notifyListener(listener, t), executor);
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
    public d_2 h() {
        return wrapImage(delegate.h());
    }

    public void setPendingRequest(final ProcessingJob request) {
        // Throws if the previous request has not yet been used up or cleared.
        Preconditions.checkState(pendingRequest == null, "Pending request should be null");
        this.pendingRequest = request;
    }

    public void clearPendingRequest() {
        this.pendingRequest = null;
    }

    @Nullable
    public final d_2 wrapImage(@Nullable final d_2 image) {
        if (image == null) {
            return null;
        }
        // Only the first tag value is used, so an empty tag list throws. Without a request,
        // b1_2.b() is used instead.
        b1_2 imageInfo = pendingRequest == null
                ? b1_2.b()
                : b1_2.a(new Pair<>(pendingRequest.getTagKey(),
                pendingRequest.getTagValues().get(0)));
        // Cleared here so one request tags exactly one image. A null image returns above and
        // leaves the request in place.
        pendingRequest = null;
        return new CroppedImageProxy(image, new Size(image.getWidth(), image.getHeight()),
                new CaptureResultInfo(new TaggedCaptureResult(imageInfo, image.j0().c())));
    }

    public final void notifyListener(final t0_2.a_2 listener, final t0_2 reader) {
        listener.a(this);
    }
}
