package ui;

import android.view.View;

/**
 * Visibility helpers for Java callers; the rules stand in ui.ViewKt (false hides with GONE).
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        ViewKt.setVisible(view, visible);
    }

    public static void setGone(View view) {
        ViewKt.setGone(view);
    }
}
