/*
 * Wraps an image so that only the first close reaches the delegate, and later or concurrent calls
 * do nothing.
 */
package camera.capture;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CloseOnceImageProxy extends ForwardingImageProxy {

    public CloseOnceImageProxy(ImageProxy delegate) {
        super(delegate);
    }

    public final AtomicBoolean closed = new AtomicBoolean(false);

    @Override
    public void close() {
        // getAndSet flips the flag atomically, so only one caller ever sees false.
        if (!closed.getAndSet(true)) {
            super.close();
        }
    }
}
