/*
 * Robolectric tests of opening the coupon details screen from a deep link that carries only a
 * coupon id. A shared helper starts the backend server, runs DeepLinkRunnable from a host
 * activity, builds the details activity from the intent it started, and polls the view model until
 * loading ends. One test checks a coupon that is found: its store name, title, pages and link. The
 * other checks that an unknown id and an ended coupon both end on the not-found message, with a
 * screenshot of each.
 */
package jalmelia.coupon.feature.content.coupon.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import jalmelia.coupon.R;

/**
 * The /go/<couponId> deep link opens the details screen with the id only; the screen fetches the
 * coupon from the backend (stubs/backend DeepLinkRoutes) through the ContentSource of the app's component,
 * which the Application hands out.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponDetailsDeepLinkTest {

    private static CouponDetailsActivity openFromDeepLink(String couponId) throws Exception {
        BackendServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // run() is called directly on the test thread; it is expected to start an intent holding
        // just the id.
        new DeepLinkRunnable(host, couponId).run();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(couponId, started.getStringExtra(CouponDetailsActivity.EXTRA_COUPON_ID));
        CouponDetailsActivity activity = Robolectric.buildActivity(CouponDetailsActivity.class, started).setup().get();
        // Polls up to 200 times, 25 ms apart (about 5 s), because the fetch finishes off the main
        // thread; each round idles the main looper so results posted there reach the view state.
        for (int i = 0; i < 200 && activity.getViewModel().getViewState().getValue().isLoading(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // If loading has not ended within the limit, the test fails here rather than in the checks
        // that follow.
        assertFalse(activity.getViewModel().getViewState().getValue().isLoading());
        return activity;
    }

    @Test
    public void deepLinkOpensTheScreenWithTheCouponFetchedById() throws Exception {
        CouponDetailsActivity activity = openFromDeepLink("c-101");

        assertEquals(View.GONE, activity.findViewById(R.id.coupon_details_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_details_not_found).getVisibility());
        assertEquals("North Outfitters", ((TextView) activity.findViewById(R.id.coupon_details_store_name)).getText().toString());
        // The screen's title is expected to be the fetched store name.
        assertEquals("North Outfitters", activity.getTitle().toString());
        // the coupon, then its embedded coupon
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.coupon_details_pager)).getAdapter().getCount());
        assertEquals("25% off winter jackets", activity.getViewModel().getViewState().getValue().getCoupon().getText());
        CouponDetailsActivityTest.screenshot(activity, "target/shots/dl-coupon-by-id.png");

        activity.findViewById(R.id.coupon_details_open).performClick();
        // The open button uses the link of the fetched coupon.
        assertEquals("https://deals.example/d/101", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unknownOrEndedCouponEndsTheWaitWithTheNotFoundMessage() throws Exception {
        // One unknown id and one ended coupon; both are expected to end the same way: no coupon,
        // loading and open button hidden, not-found message shown.
        for (String id : new String[]{"c-999", "c-104"}) {
            CouponDetailsActivity activity = openFromDeepLink(id);
            assertNull(activity.getViewModel().getViewState().getValue().getCoupon());
            assertEquals(View.GONE, activity.findViewById(R.id.coupon_details_loading).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.coupon_details_open).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.coupon_details_not_found).getVisibility());
            // The id goes into the file name, so each case writes its own screenshot.
            CouponDetailsActivityTest.screenshot(activity, "target/shots/dl-coupon-" + id + ".png");
        }
    }
}
