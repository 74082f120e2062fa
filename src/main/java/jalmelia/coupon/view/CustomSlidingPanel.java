/*
 * SlidingPaneLayout that only intercepts touches while its pane is open.
 */
package jalmelia.coupon.view;

import android.content.Context;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSlidingPanel extends SlidingPaneLayout {

    public CustomSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While closed, events pass to the children; once open, the layout's usual interception
        // applies.
        return isOpen() && super.onInterceptTouchEvent(ev);
    }
}
