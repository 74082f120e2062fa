package jalmelia.coupon.api;

import java.lang.ref.WeakReference;

/**
 * The answer of a DealRepository request, on the main thread: onSuccess with the result or onError
 * with what went wrong. The callback holds its owner (the screen that asked) weakly and answers
 * only while the owner is still there.
 */
public abstract class AsyncCallback {
    private final WeakReference<Object> owner;

    public AsyncCallback(Object owner) {
        this.owner = new WeakReference<>(owner);
    }

    public abstract void onSuccess(Object object);

    public abstract void onError(Exception e);

    final boolean isOwnerAlive() {
        return owner.get() != null;
    }
}
