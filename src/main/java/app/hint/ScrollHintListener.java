/*
 * Shows a coupon-check dialog once while a RecyclerView scrolls. Scroll events arrive in
 * onScrolled, which hands them to a ScrollForwarder. The forwarder was built around a
 * ScrollCallbackAdapter, and that adapter's invoke passes two ints on to maybeShowHint. hintShown
 * is the only state: once it is set, the dialog never shows again and the next scroll event
 * detaches the listener.
 */
package app.hint;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import dialog.CouponCheckDialog;

import kotlin.Unit;

import scroll.ScrollForwarder;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ScrollHintListener extends RecyclerView.OnScrollListener {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public final Activity activity;
    public final ScrollForwarder scrollForwarder;
    /**
     * Set once and never cleared. It guards both the dialog and the self-removal in onScrolled.
     */
    public boolean hintShown;

    public ScrollHintListener(Activity activity) {
        this.activity = activity;
        this.scrollForwarder = new ScrollForwarder(new ScrollCallbackAdapter(this));
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Once the dialog has been shown the listener takes itself off the list.
        if (this.hintShown) {
            // Removal happens on the first scroll event after the dialog, not at the moment it is
            // shown.
            recyclerView.removeOnScrollListener(this);
        } else {
            this.scrollForwarder.onScrolled(recyclerView, dx, dy);
        }
    }

    public static final void notifyScrolled(ScrollHintListener listener, int dy, int distance) {
        listener.maybeShowHint(dy, distance);
    }

    public final void maybeShowHint(int dy, int distance) {
        // The dialog is shown only once, when the second value is exactly one above the first.
        if (!this.hintShown && distance > 0 && distance - dy == 1) {
            // The flag is set before show, so a scroll during showing cannot open a second dialog.
            // For example, dy 4 with distance 5 passes the check; dy 5 with distance 5, or any
            // distance of zero or less, does not.
            this.hintShown = true;
            CouponCheckDialog.createDialog(this.activity).show();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public static final class ScrollCallbackAdapter extends FunctionReferenceImpl implements Function2 {
        public ScrollCallbackAdapter(Object receiver) {
            super(2, receiver, ScrollHintListener.class, "onScrolled", "onScrolled(II)V", 0);
        }

        @Override
        public Object invoke(Object first, Object second) {
            // Both arguments arrive as Objects; a value that is not a Number throws
            // ClassCastException here.
            scrolled(((Number) first).intValue(), ((Number) second).intValue());
            return Unit.INSTANCE;
        }

        public final void scrolled(int dy, int distance) {
            ScrollHintListener.notifyScrolled((ScrollHintListener) this.receiver, dy, distance);
        }
    }
}
