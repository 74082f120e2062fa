/*
 * Checks the gas stations screen against the local backend from a fixed user location. The test
 * grants the location permissions and pushes the location through the app's location coordinator.
 * It waits until that location is written to the default shared preferences, then opens the
 * activity and waits for rows. It checks the order before and after the distance sort, and that a
 * tap on directions starts an intent. name reads the title text of the child view at an index.
 */
package jalmelia.coupon.ui.feed.gas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import app.location.data.LocationPrefsDataSource;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.storage.Location;
import sourced.SourcedData;

/** Gas prices: the stations with prices around the user's location, cheapest first or nearest first; a tap opens directions. */
@RunWith(AppTestRunner.class)
public class GasStationsActivityTest {

    /**
     * Reads laid-out children, not adapter positions, so it relies on the first rows being
     * attached in adapter order.
     */
    static String name(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.company_title)).getText().toString();
    }

    @Test
    public void theStationsWithPricesNearTheUserAreListedCheapestFirst() throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location are granted, so the location path is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((CouponApplication) app).getAppComponent().getLocationCoordinator()
                .updateLocation(new Location(40.7580, -73.9855, System.currentTimeMillis()), SourcedData.DataSource.DISK);
        // Polls up to 100 times with 20 ms sleeps, about 2 seconds, for the location key. The
        // activity is started only after the location is stored.
        for (int i = 0; i < 100 && !PreferenceManager.getDefaultSharedPreferences(app).contains(LocationPrefsDataSource.LOCATION_KEY); i++) {
            Thread.sleep(20);
        }

        GasStationsActivity activity = Robolectric.buildActivity(GasStationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 10000;
        // Waits until an adapter is set and at least one row is laid out, or 10 seconds pass.
        while ((list.getAdapter() == null || list.getChildCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        // Corner Station has no prices, Airport Fuel is 17 km away
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Park Avenue Gas", name(list, 0));

        // The sort menu item is invoked directly. One looper idle lets the re-sorted list rebind
        // before the first row is read again.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gas_prices_sort_by_distance));
        ShadowLooper.idleMainLooper();
        assertEquals("Westside Fuel", name(list, 0));

        // The first row's navigate button is expected to start an ACTION_VIEW intent.
        list.getChildAt(0).findViewById(R.id.navigate).performClick();
        Intent maps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
    }
}
