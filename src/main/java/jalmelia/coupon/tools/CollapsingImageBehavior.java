/*
 * Moves and resizes a view as an app bar collapses, interpolating between the view's own starting
 * frame and the frame of a target view named by a layout attribute. The coordinator calls
 * onDependentViewChanged whenever the AppBarLayout moves. The first such call has captureBounds
 * record both frames once. Every call then derives progress from the bar's offset, fades a fixed
 * set of buttons and writes the interpolated size and position back to the view.
 */
package jalmelia.coupon.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;


import jalmelia.coupon.R;

public class CollapsingImageBehavior extends CoordinatorLayout.Behavior<View> {
    public int collapsedTargetId;
    public List<View> fadingViews = null;

    public int[] startBounds;
    public int[] endBounds;

    public final void fadeViews(float progress) {
        if (fadingViews != null) {
            for (View view : fadingViews) {
                // Progress 0 gives alpha 255 (opaque) and 1 gives 0; for example, progress 0.4
                // gives 255 - 102 = 153.
                int alpha = (int) (255f - (Math.abs(progress) * 255f));
                view.getBackground().setAlpha(alpha);
            }
        }
    }
    public final void captureBounds(CoordinatorLayout parent, View child) {
        if (fadingViews == null) {
            fadingViews = new ArrayList<>();
            fadingViews.add(parent.findViewById(R.id.coupon_details_button_share));
            fadingViews.add(parent.findViewById(R.id.coupon_details_button_back));
            fadingViews.add(parent.findViewById(R.id.coupon_details_button_near_me));
            fadingViews.add(parent.findViewById(R.id.coupon_details_button_print));
            fadingViews.add(parent.findViewById(R.id.coupon_details_button_store));
        }

        // Bounds are captured only on the first dependency change, so later layout changes to the
        // child or the target are not picked up.
        if (startBounds != null) {
            return;
        }

        startBounds = new int[4];
        endBounds = new int[4];

        startBounds[0] = (int) child.getX();
        startBounds[1] = (int) child.getY();
        startBounds[2] = child.getWidth();
        startBounds[3] = child.getHeight();

        View parentView = parent.findViewById(collapsedTargetId);
        if (parentView == null) {
            throw new IllegalStateException("target view not found");
        }

        // The arrays start at zero, so these additions set the end size to the target's size, and
        // the loop below builds the end position.
        endBounds[2] += parentView.getWidth();
        endBounds[3] += parentView.getHeight();

        View p = parentView;

        // Sum the target's offsets up to the coordinator layout
        while (p != parent) {
            endBounds[0] += (int) p.getX();
            endBounds[1] += (int) p.getY();
            // The walk relies on the target being a descendant of the coordinator, so that it
            // reaches parent.
            p = (View) p.getParent();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child,
                                   View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        captureBounds(parent, child);
        AppBarLayout abl = (AppBarLayout) dependency;
        int maxHeight = abl.getTotalScrollRange();
        // As the bar collapses its y goes from 0 down to minus the scroll range, so progress runs
        // from 0 to 1; for example, y = -150 with a range of 300 gives 0.5.
        float progress = -abl.getY() / (float) maxHeight;

        fadeViews(progress);

        // For example, start x 20, end x 100 and progress 0.5 give 20 + 40 = 60.
        int x = startBounds[0] + (int) (progress * (endBounds[0] - startBounds[0]));
        int y = startBounds[1] + (int) (progress * (endBounds[1] - startBounds[1]));

        int w = startBounds[2] + (int) (progress * (endBounds[2] - startBounds[2]));
        int h = startBounds[3] + (int) (progress * (endBounds[3] - startBounds[3]));

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        lp.width = w;
        lp.height = h;

        child.setLayoutParams(lp);
        child.setX(x);
        child.setY(y);

        // Returning true tells the coordinator that the child's size or position changed.
        return true;
    }

    public CollapsingImageBehavior() {}

    /**
     * Used when the behavior is declared in XML; it reads styleable index 0 as the target id and
     * throws if that id is missing.
     */
    public CollapsingImageBehavior(Context ctx, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.CollapsingImageBehavior);
            this.collapsedTargetId = a.getResourceId(0, 0);
            a.recycle();
        }

        if (collapsedTargetId == 0) {
            throw new IllegalStateException("collapsedTarget attribute not specified on view for behavior");
        }
    }
}
