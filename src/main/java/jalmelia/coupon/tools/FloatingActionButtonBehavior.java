/*
 * Coordinator behavior that shows or hides a floating action button as a CollapsingToolbarLayout
 * it depends on changes. It uses the button's own top position to decide.
 */
package jalmelia.coupon.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonBehavior extends FloatingActionButton.Behavior {

    public FloatingActionButtonBehavior() {
    }

    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof CollapsingToolbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Pixel thresholds with a gap between them: a top above 128 shows the button, and a top of
        // 64 or less makes it INVISIBLE. A top of 100 changes nothing, so the button does not
        // flicker at one edge.
        final int paddingHidden = 64;
        final int paddingDisplayed = paddingHidden * 2;
        if (dependency != null) {
            if (child.getTop() > paddingDisplayed && child.getVisibility() != View.VISIBLE) {
                child.show();
            } else if (child.getTop() <= paddingHidden && child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

}
