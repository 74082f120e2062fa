/*
 * Coordinator behavior that, during vertical nested scrolls, places a view at an anchor view's
 * position. The view is pinned at the layout bottom when the anchor moves lower, and its side
 * margins shrink as it nears the bottom.
 */
package jalmelia.coupon.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class StickyBottomBehavior extends CoordinatorLayout.Behavior {
    /**
     * Both fields must be set before scrolling starts: anchorViewId must find a view in the
     * layout, and margin is unboxed, so it cannot be null.
     */
    public int anchorViewId;
    public Integer margin;

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        View buttonsContainer = coordinatorLayout.findViewById(anchorViewId);

        final int[] location = new int[2];
        buttonsContainer.getLocationInWindow(location);
        final int bottomPoint = coordinatorLayout.getBottom();
        final float newAnchorY = location[1]; // in pixels
        // The view follows the anchor's top but never passes the layout bottom. With bottom 2000
        // and height 200, an anchor at 1500 gives y 1500, and an anchor at 1900 gives y 1800.
        child.setY(Math.min(newAnchorY, bottomPoint - child.getHeight()));
        // This is the free space below the view, clamped to 0..margin for both side margins. An
        // anchor at 1500 gives 300, so the margins become min(300, margin). At 1900 it is -100 and
        // the margins drop to 0, so the pinned view has no side margins.
        final int possibleMargin = bottomPoint - location[1] - child.getHeight();
        final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        marginParams.leftMargin = Math.min(Math.max(possibleMargin, 0), margin);
        marginParams.rightMargin = Math.min(Math.max(possibleMargin, 0), margin);
        child.setLayoutParams(marginParams);
    }
}
