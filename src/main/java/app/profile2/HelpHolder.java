/*
 * Wraps the help block of the drawer header, which has a container, a Lottie animation and a
 * clickable row, all looked up under the given view. Tapping the row closes the drawer and then
 * opens help through ProfileRouter, using the row's context. ProfileHeaderController shows or
 * hides the container depending on login state, and plays the animation at most once through
 * playAnimationOnce.
 */
package app.profile2;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import auth.ProfileRouter;

import kotlin.jvm.internal.Intrinsics;

import com.mikepenz.materialdrawer.Drawer;

import jalmelia.coupon.R;

public final class HelpHolder {
    public final View container;
    public final LottieAnimationView animation;
    public final View button;

    public static final void onButtonClick(Drawer drawerController, HelpHolder holder, View clickedView) {
        drawerController.closeDrawer();
        ProfileRouter profileRouter = ProfileRouter.INSTANCE;
        // The context is read from holder.button rather than from the clicked view. The listener
        // is attached only to button, so both refer to the same view.
        Context context = holder.button.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        profileRouter.openHelp(context);
    }

    public HelpHolder(View view, final Drawer drawer) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(drawer, "drawer");
        View containerView = view.findViewById(R.id.helpBlock);
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
        this.container = containerView;
        View animationView = view.findViewById(R.id.getHelpAnimation);
        Intrinsics.checkNotNullExpressionValue(animationView, "findViewById(...)");
        this.animation = (LottieAnimationView) animationView;
        View buttonView = view.findViewById(R.id.getHelpLayout);
        Intrinsics.checkNotNullExpressionValue(buttonView, "findViewById(...)");
        this.button = buttonView;
        // The lambda captures this while the constructor is still running. It reads this.button
        // only when a click happens, and by then the field was assigned on the line above.
        this.button.setOnClickListener(clickedView -> onButtonClick(drawer, this, clickedView));
    }

    public final LottieAnimationView getAnimation() {
        return this.animation;
    }

    public final View getContainer() {
        return this.container;
    }
}
