/*
 * Binds WelcomeActivity's views and click handlers by id, and undoes that in unbind. The
 * constructor looks up each required view in v and fails if one is missing or of the wrong type.
 * It assigns each view to the activity's field and attaches debouncing listeners: Next and Done
 * call onDoneClicked, Select All calls onSelectAllClick, and Skip calls onSkipClicked. unbind
 * nulls every field and detaches the four listeners, and it may run only once.
 */
package jalmelia.coupon.activity.welcome;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R.id;
import jalmelia.coupon.view.CircleIndicator;
import jalmelia.coupon.view.ColorAnimationView;

public class WelcomeActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the binding as cleared.
     */
    private WelcomeActivity target;

    /**
     * The clicked views are kept here so unbind can still detach their listeners after it has
     * nulled the activity's fields.
     */
    private View nextButtonView;

    private View selectAllButtonView;

    private View doneButtonView;

    private View skipButtonView;

    public WelcomeActivity_ViewBinding(WelcomeActivity activity, View v) {
        target = activity;

        // The description string goes into the error thrown when the id is not found.
        android.view.View nextButton = Utils.findRequiredView(v, id.next_button, "field 'mNextButton' and method 'onDoneClicked'");
        activity.mNextButton = nextButton;
        nextButtonView = nextButton;

        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap on Next counts once.
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onDoneClicked();
            }
        });

        activity.mPagerDivider = Utils.findRequiredView(v, id.pager_divider, "field 'mPagerDivider'");

        android.view.View selectAllButton = Utils.findRequiredView(v, id.selectAll, "field 'mSelectAllButton' and method 'onSelectAllClick'");
        activity.mSelectAllButton = selectAllButton;
        selectAllButtonView = selectAllButton;

        selectAllButtonView.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View v) {
                activity.onSelectAllClick();
            }
        });

        android.view.View doneButton = Utils.findRequiredView(v, id.done_button, "field 'mDoneButton' and method 'onDoneClicked'");
        // castView checks that the view is a TextView and throws, naming the field, if it is not;
        // the listener is kept on the uncast view.
        activity.mDoneButton = Utils.castView(doneButton, id.done_button, "field 'mDoneButton'", TextView.class);

        doneButtonView = doneButton;

        doneButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onDoneClicked();
            }
        });

        android.view.View skipButton = Utils.findRequiredView(v, id.skip_button, "field 'mSkipButton' and method 'onSkipClicked'");
        activity.mSkipButton = Utils.castView(skipButton, id.skip_button, "field 'mSkipButton'", TextView.class);
        skipButtonView = skipButton;

        skipButtonView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onSkipClicked();
            }
        });

        // Views without click handlers are found and type-checked in one step.
        activity.mToolbar = Utils.findRequiredViewAsType(v, id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mViewPager = Utils.findRequiredViewAsType(v, id.pager, "field 'mViewPager'", ViewPager.class);
        activity.mCircleIndicator = Utils.findRequiredViewAsType(v, id.pager_indicator, "field 'mCircleIndicator'", CircleIndicator.class);
        activity.mLastPageCircleIndicator = Utils.findRequiredViewAsType(v, id.last_page_indicator, "field 'mLastPageCircleIndicator'", CircleIndicator.class);
        activity.mColorAnimationView = Utils.findRequiredViewAsType(v, id.color_animation_view, "field 'mColorAnimationView'", ColorAnimationView.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity activity = target;


        // A second call to unbind throws rather than doing nothing.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        activity.mNextButton = null;
        activity.mPagerDivider = null;
        activity.mSelectAllButton = null;
        activity.mDoneButton = null;
        activity.mSkipButton = null;
        activity.mToolbar = null;
        activity.mViewPager = null;
        activity.mCircleIndicator = null;
        activity.mLastPageCircleIndicator = null;
        activity.mColorAnimationView = null;

        // Removing the listeners stops these views from holding references back to the activity.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;

        selectAllButtonView.setOnClickListener(null);
        selectAllButtonView = null;

        doneButtonView.setOnClickListener(null);
        doneButtonView = null;

        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
    }
}
