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
        int x = (int) ev.getX();
        // The touch y is shifted by the current scroll. For example, y=100 with scrollY=250 is
        // tested as 350.
        int y = (int) (ev.getY() + getScrollY());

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
