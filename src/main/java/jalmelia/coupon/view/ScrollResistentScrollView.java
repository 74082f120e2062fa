package jalmelia.coupon.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that lets one chosen child keep touches that land inside its visible area.
 */
public class ScrollResistentScrollView extends ScrollView {
    private View scrollResistentView;

    public ScrollResistentScrollView(Context context) {
        super(context);
    }

    public ScrollResistentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When no view is set, this behaves like a plain ScrollView.
        if (scrollResistentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        Rect bounds = new Rect();
        scrollResistentView.getGlobalVisibleRect(bounds);
        // The touch is moved into the window coordinates of the bounds. For example, y=100 in a
        // scroll view that starts 250 below the window's top is tested as 350.
        int[] origin = new int[2];
        getLocationInWindow(origin);
        int x = (int) ev.getX() + origin[0];
        int y = (int) ev.getY() + origin[1];

        if (bounds.contains(x, y)) {
            // Not intercepting lets the child keep the whole gesture.
            return false;
        }
        return super.onInterceptTouchEvent(ev);

    }

    public void setScrollResistentView(View scrollResistentView) {
        this.scrollResistentView = scrollResistentView;
    }
}
