/*
 * Binds OptionsDelegate with a permission state and a callback that collects destinations. The
 * test then taps the footer, header and divider views and checks the destinations received, in
 * order, and which animation views show.
 */
package app.welcome.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.feature.flow.welcome.PermissionState;
import jalmelia.coupon.feature.flow.welcome.WelcomeDestination;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

@RunWith(AppTestRunner.class)
public class OptionsDelegateTest {

    @Test
    public void eachOptionSendsItsDestinationAndGrantedLocationPlaysItsAnimation() {
        List<Object> sent = new ArrayList<>();
        // A Kotlin function type called from Java must return Unit.INSTANCE.
        OptionsDelegate delegate = new OptionsDelegate(d -> { sent.add(d); return Unit.INSTANCE; });
        AnimatedOptionsViewHolder holder =
                delegate.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        // Only the second of the four permission flags is set. With this state, animation one is
        // visible, animation two is gone and the footer is invisible.
        delegate.bindViewHolder(new PermissionState.Permissions(false, true, false, false), holder);

        holder.getFooterView().performClick();
        holder.getHeaderView().performClick();
        holder.getDividerView().performClick();

        // Footer maps to Guest, header to SignUp and divider to Skip, received in tap order.
        assertEquals(List.of(WelcomeDestination.Guest.INSTANCE, WelcomeDestination.SignUp.INSTANCE,
                WelcomeDestination.Skip.INSTANCE), sent);
        assertEquals(View.VISIBLE, holder.getAnimationOne().getVisibility());
        assertEquals(View.GONE, holder.getAnimationTwo().getVisibility());
        // The footer is INVISIBLE yet still produced Guest, since performClick calls the listener
        // whatever the visibility.
        assertEquals(View.INVISIBLE, holder.getFooterView().getVisibility());
    }
}
