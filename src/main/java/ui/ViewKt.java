package ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewKt {
    public static final void setGone(View $this$setGone) {
        Intrinsics.checkNotNullParameter($this$setGone, "<this>");
        // 8 is View.GONE, which frees layout space. setInvisible uses 4 (INVISIBLE), which keeps
        // the space.
        $this$setGone.setVisibility(8);
    }

    public static final void setInvisible(View $this$setInvisible) {
        Intrinsics.checkNotNullParameter($this$setInvisible, "<this>");
        $this$setInvisible.setVisibility(4);
    }

    public static final boolean isVisible(View $this$isVisible) {
        Intrinsics.checkNotNullParameter($this$isVisible, "<this>");
        // 0 is View.VISIBLE. Only this view's own flag is checked, not its parents'.
        return $this$isVisible.getVisibility() == 0;
    }

    public static final void show(View $this$show) {
        Intrinsics.checkNotNullParameter($this$show, "<this>");
        $this$show.setVisibility(0);
    }

    /**
     * false hides with GONE, not INVISIBLE.
     */
    public static final void setVisible(View $this$setVisible, boolean visible) {
        Intrinsics.checkNotNullParameter($this$setVisible, "<this>");
        $this$setVisible.setVisibility( visible ? View.VISIBLE : View.GONE);
    }
}
