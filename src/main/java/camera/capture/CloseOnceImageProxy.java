package camera.capture;

import androidx.camera.core.b_2;
import androidx.camera.core.d_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CloseOnceImageProxy extends b_2 {

    public CloseOnceImageProxy(d_2 delegate) {
        super(delegate);
    }

    public final AtomicBoolean closed = new AtomicBoolean(false);

    @Override
    public void close() {
        // getAndSet makes close idempotent, even across threads: only the first call reaches the
        // delegate.
        if (!closed.getAndSet(true)) {
            super.close();
        }
    }
}
