package ui;

import android.view.View;

/**
 * Visibility helper for Java callers; the rules stand in ui.ViewKt (false hides with GONE).
 */
public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void setVisible(View view, boolean visible) {
        ViewKt.setVisible(view, visible);
    }
}
