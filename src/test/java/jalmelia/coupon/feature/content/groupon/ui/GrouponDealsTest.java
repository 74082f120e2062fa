package jalmelia.coupon.feature.content.groupon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.di.AppComponent;
import app.log.LocationCache;
import app.settings2.AppPreferences;
import com.google.android.gms.maps.model.LatLng;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.feature.content.groupon.model.GrouponCategory;
import jalmelia.coupon.feature.content.groupon.model.GrouponFeedUrl;
import jalmelia.coupon.model.storage.Location;
import jalmelia.coupon.ui.checkout.ShopAndCheckoutActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import sourced.SourcedData;
import static jalmelia.coupon.ViewTexts.shownTexts;

/** Daily deals for the user's location, scraped from the deals site's stand-in (data/dailydeals/daily_deals.json). */
@RunWith(AppTestRunner.class)
@Config(shadows = GrouponDealsTest.AreaGeocoder.class)
public class GrouponDealsTest {

    /** The device's geocoder: Springfield around 39.8, -89.6, no address elsewhere. */
    @Implements(Geocoder.class)
    public static class AreaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            if (Math.abs(lat - 39.8) > 0.5 || Math.abs(lng + 89.6) > 0.5) return Collections.emptyList();
            Address address = new Address(Locale.US);
            address.setLocality("Springfield");
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend.BackendServer.start();
    }

    /** The main screen's tab: the location the user picked names the area; its first page is listed; a tap opens the deal in the shop screen. */
    @Test
    public void tabListsTheDealsOfTheUsersArea() {
        LocationCache.cacheLatLng(app, new LatLng(39.7817, -89.6501));
        AppPreferences.getInstance(app).setLocationSetupDone(true);
        NewLayoutActivity host = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        GrouponFeedFragment tab = new GrouponFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("https://www.groupon.com/browse/springfield", AppPreferences.getInstance(app).getString("groupon_deals_key_feed_url", null));
        String shown = shownTexts(laidOut(list));
        assertTrue(shown, shown.startsWith("Dinner for Two at Maple Street Bistro|$39 (was $60)|60-Minute Massage at Lakeside Day Spa|"));
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopAndCheckoutActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(String.valueOf(opened.getExtras()), String.valueOf(opened.getExtras()).contains("https://www.groupon.com/deals/maple-street-bistro"));

        // a category opened next lists its own deals, not the area's page that the tab saved
        String category = shownTexts(laidOut(foodAndDrinkList()));
        assertTrue(category, category.contains("A Dozen Donuts at Corner Bakery"));
        assertFalse(category, category.contains("Massage"));
        // opened again, it lists the same deals from what it saved
        assertEquals(category, shownTexts(laidOut(foodAndDrinkList())));
    }

    /** A category (the tab's grid) lists that category's deals of the area of the location given in the location dialog; a tap opens the deal's page. */
    @Test
    public void categoryListsItsDealsOfTheArea() {
        AppComponent.from(app).getLocationCoordinator().updateLocation(new Location(39.7817, -89.6501, 0), SourcedData.DataSource.NETWORK);
        RecyclerView list = foodAndDrinkList();
        Activity screen = (Activity) list.getContext();

        String shown = shownTexts(laidOut(list));
        assertTrue(shown, shown.contains("Dinner for Two at Maple Street Bistro") && shown.contains("A Dozen Donuts at Corner Bakery"));
        assertFalse(shown, shown.contains("Massage"));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.groupon.com/deals/maple-street-bistro", opened.getDataString());
    }

    /** Opens the Food & Drink category's screen and gives its list once it has deals. */
    private RecyclerView foodAndDrinkList() {
        GrouponCategory food = new GrouponCategory("Food & Drink", "", new GrouponFeedUrl(null, null, "food-and-drink"));
        Activity screen = Robolectric.buildActivity(GrouponDealsActivity.class,
                new Intent(app, GrouponDealsActivity.class).putExtra("extra_groupon_category", food)).setup().get();
        RecyclerView list = screen.findViewById(R.id.groupon_deals_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Runs the main looper, its clock going on, until shown (within 15 s: the scraper's page view gives up after 18 s of the looper's clock). */
    private static void waitFor(BooleanSupplier shown) {
        long end = System.currentTimeMillis() + 15000;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
        return v;
    }
}
