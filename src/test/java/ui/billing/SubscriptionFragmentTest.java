/*
 * Switches the welcome pager straight to its subscription page, runs the main looper so that page
 * is built, checks the yearly button, then taps the secondary unlock and polls for the toast. The
 * test ends by reading the paid flag from the billing service that the app component hands out for
 * this activity.
 */
package ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.di.AppComponent;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.welcome.WelcomeActivity;

/** The onboarding's subscription page without Play billing: no price, a purchase tap explains why, the user stays unpaid. */
@RunWith(AppTestRunner.class)
public class SubscriptionFragmentTest {

    @Test
    public void purchaseWithoutPlayBillingLeavesTheUserUnpaid() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(4, false);
        // Runs the tasks the page switch posted to the main looper, so the page's views exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // INVISIBLE, not GONE: the button keeps its place in the layout while showing no price.
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.btn_yearly_unlock).getVisibility());

        welcome.findViewById(R.id.btn_secondary_unlock).performClick();
        // The toast can come after the click returns, so this polls up to 30 times, 100 ms apart
        // (about 3 s), idling the looper each time so posted work runs.
        for (int i = 0; i < 30 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Subscriptions are available when installed from Google Play", ShadowToast.getTextOfLatestToast());
        // The same billing service the page uses is asked again after the failed tap, so a
        // purchase that wrongly went through would show up here.
        assertFalse(AppComponent.get(welcome).getBillingService().isPaidUser());
    }
}
