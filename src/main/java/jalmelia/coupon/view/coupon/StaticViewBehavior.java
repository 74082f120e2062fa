/*
 * A CoordinatorLayout behavior that shifts a child vertically to follow an AppBarLayout sibling.
 * Each time the app bar changes, the child's translation is recomputed from the app bar's toolbar
 * height and banner image top. If either view is missing, the default behavior applies instead.
 */
package jalmelia.coupon.view.coupon;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import jalmelia.coupon.R;

@TargetApi(11)
public class StaticViewBehavior extends CoordinatorLayout.Behavior<View> {

    public StaticViewBehavior() {
        super();
    }

    public StaticViewBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent, final View child, final View dependency) {
        // Declaring any AppBarLayout as a dependency makes CoordinatorLayout call
        // onDependentViewChanged whenever that sibling moves or resizes.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child, final View dependency) {
        final View toolbar     = dependency.findViewById(R.id.toolbar);
        final View bannerImage = dependency.findViewById(R.id.banner_image);

        if (toolbar != null && bannerImage != null) {
            // position the child relative to the toolbar height and banner image top
            final int yDistance = toolbar.getHeight() - bannerImage.getTop();
            child.setTranslationY(yDistance);
            // Returning true tells CoordinatorLayout that the child's position changed.
            return true;
        } else {
            return super.onDependentViewChanged(parent, child, dependency);
        }
    }
}
