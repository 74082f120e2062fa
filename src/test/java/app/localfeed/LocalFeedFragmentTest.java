/*
 * Drives LocalFeedFragment end to end: the test BackendServer supplies merchants, a user position
 * goes through the app's location coordinator, and the fragment is added to a plain
 * FragmentActivity. feedAt does that setup in order and waits for the presenter's hasLoaded flag,
 * so both tests assert only on a finished load. One position is in Midtown New York near most
 * merchants, the other in Los Angeles, far from all of them. The host is kept in a field so a test
 * can read the intents its rows start.
 */
package app.localfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.location.data.LocationPrefsDataSource;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.storage.Location;
import sourced.SourcedData;
import static jalmelia.coupon.ViewTexts.shownTexts;

/** The local deals feed (in a bare host): the merchants with coupons around the user, one row each; a row opens its coupon, Call dials the merchant. */
@RunWith(AppTestRunner.class)
public class LocalFeedFragmentTest {

    /**
     * Set by feedAt; its shadow records the activities started from row clicks.
     */
    private FragmentActivity host;

    /** The feed shown for a user at that place, once its load has ended. */
    private LocalFeedFragment feedAt(double lat, double lng) throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((CouponApplication) app).getAppComponent().getLocationCoordinator()
                .updateLocation(new Location(lat, lng, System.currentTimeMillis()), SourcedData.DataSource.NETWORK);
        // The stored location appears in default preferences asynchronously; this waits up to 100
        // × 20 ms = 2 s for LOCATION_KEY so the fragment finds it when it starts.
        for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(app).contains(LocationPrefsDataSource.LOCATION_KEY); i++) {
            Thread.sleep(20);
        }

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LocalFeedFragment local = new LocalFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, local).commitNow();
        // Waits up to 15 s, idling the main looper each round so posted results are delivered;
        // hasLoaded is read through a cast to the presenter's implementation class.
        long end = System.currentTimeMillis() + 15000;
        while (!((LocalFeedPresenterImpl) local.presenter).hasLoaded && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle flushes any UI work posted just as hasLoaded turned true.
        ShadowLooper.idleMainLooper();
        return local;
    }

    @Test
    public void merchantsNearTheUserAreListedAndARowOpensItsCoupon() throws Exception {
        LocalFeedFragment local = feedAt(40.7580, -73.9855);
        RecyclerView list = local.getView().findViewById(R.id.local_feed_list);
        View view = local.getView();
        // Measuring and laying out at 480×1600 makes the RecyclerView create its rows; getChildAt
        // and shownTexts need them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);

        // Harbor Diner is 60 km away: left out; nearest first
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = shownTexts(list);
        assertTrue(shown, shown.startsWith("Bean Bar|120 W 44th St, New York|"));
        assertTrue(shown, shown.contains("Maple Deli|8 W 47th St, New York|"));
        assertTrue(shown, shown.contains("Corner Books|20% off every paperback this week|"));
        assertFalse(shown, shown.contains("Harbor Diner"));

        // Clicking the first row's container starts a dial intent carrying the merchant's number.
        list.getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals("tel:555-0101", shadowOf(host).getNextStartedActivity().getDataString());
        // Clicking the second row itself opens the details activity, with the deal passed as a
        // parcelable extra under "deal".
        list.getChildAt(1).performClick();
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(NewLayoutDetailsSecondActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Lunch special $7.99", ((LocalDeal) details.getParcelableExtra("deal")).getTitle());
    }

    @Test
    public void aUserFarFromEveryMerchantSeesTheEmptyState() throws Exception {
        LocalFeedFragment local = feedAt(34.0522, -118.2437);
        assertEquals(View.VISIBLE, local.getView().findViewById(R.id.local_feed_empty).getVisibility());
        assertEquals("No coupons found nearby", ((TextView) local.getView().findViewById(R.id.local_feed_empty_text)).getText().toString());
    }
}
