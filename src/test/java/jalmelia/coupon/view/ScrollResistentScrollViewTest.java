/*
 * Lays out a 100 px bar above a 400 px scroll view whose content stacks a 300 px filler, the
 * resistant map and a 1000 px filler. It then feeds the scroll view a down and a move that both
 * fall on the map and checks that neither is intercepted. Layout must be done before the map is
 * registered and before the events are sent, because hit testing uses the laid-out positions.
 */
package jalmelia.coupon.view;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import jalmelia.coupon.AppTestRunner;

/** A scroll view below a bar leaves a drag on its resistant child (the deal details' map) to the child. */
@RunWith(AppTestRunner.class)
public class ScrollResistentScrollViewTest {
    @Test
    public void aDragOnTheResistantChildIsNotTakenForScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The bar shifts the scroll view down on screen, so the check also covers the scroll
        // view's own offset.
        screen.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        ScrollResistentScrollView scroll = new ScrollResistentScrollView(activity);
        screen.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View map = new View(activity);
        // The filler above pushes the map down to start 300 px into the content.
        content.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        content.addView(map, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // The tall filler makes the content 1600 px against a 400 px viewport, so the scroll view
        // could really scroll on a vertical drag.
        content.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000));
        scroll.addView(content);
        activity.setContentView(screen);
        // Measures and lays out by hand at 320x500, so the view positions are set without waiting
        // for a layout pass.
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 500);
        scroll.setScrollResistentView(map);

        // the map spans 300..600 of the scroll view; a drag from 360 up to 310 stays on it
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 360, 0)));
        // The move goes 50 px upward, more than a typical touch slop, yet it starts and stays on
        // the map, so it is still left to the child.
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 310, 0)));
    }
}
