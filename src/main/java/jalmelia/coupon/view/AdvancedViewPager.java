/*
 * ViewPager whose touch paging can be switched off; swipeEnabled starts false, so swiping stays
 * off until setSwipeEnabled(true) is called.
 */
package jalmelia.coupon.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdvancedViewPager extends ViewPager {
    private boolean swipeEnabled;

    public AdvancedViewPager(Context context) {
        super(context);
    }

    public AdvancedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the short-circuit skips super entirely and returns false, so no touch is
        // consumed and no page drag starts.
        return (this.swipeEnabled) && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches for the child views.
        return (this.swipeEnabled) && super.onInterceptTouchEvent(ev);
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
}
