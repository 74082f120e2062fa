package ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewKt {
    public static final void setGone(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // View.GONE frees layout space. setInvisible uses View.INVISIBLE, which keeps
        // the space.
        view.setVisibility(View.GONE);
    }

    public static final void setInvisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.INVISIBLE);
    }

    public static final boolean isVisible(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Only this view's own flag is checked, not its parents'.
        return view.getVisibility() == View.VISIBLE;
    }

    public static final void show(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.VISIBLE);
    }

    /**
     * false hides with GONE, not INVISIBLE.
     */
    public static final void setVisible(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility( visible ? View.VISIBLE : View.GONE);
    }
}
