/*
 * Keeps an expandable view's expanded flag and component id hint, saves both into a Bundle and
 * restores them. After restoring an expanded state, it tells a CoordinatorLayout parent so the
 * views that depend on this one update.
 */
package expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Utility class to handle Expandable UI states
 */
public final class ExpandableHelper {
    public final View view;
    public boolean expanded = false;
    public int expandedComponentIdHint = 0;

    /**
     * The Expandable must itself be a View; otherwise this cast throws ClassCastException.
     */
    public ExpandableHelper(Expandable expandable) {
        view = (View) expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }

    public final void dispatchParentChanged() {
        ViewParent parent = view.getParent();
        // A null parent or one that is not a CoordinatorLayout fails instanceof, so nothing
        // happens then.
        if (parent instanceof CoordinatorLayout) {
            // Let the parent CoordinatorLayout update for this view
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(view);
        }
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentIdHint);

        return state;
    }

    public void restoreState(Bundle state) {
        // Missing keys fall back to the field defaults, false and 0.
        expanded = state.getBoolean("expanded", false);
        expandedComponentIdHint = state.getInt("expandedComponentIdHint", 0);

        if (expanded)
            dispatchParentChanged();
    }
}
