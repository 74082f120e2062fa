/*
 * Drives RestaurantsFeedPresenter through the app's real dependencies and through a stubbed page
 * loader. The location coordinator is first given a stored location with ZIP 10001, since the
 * pager reads the ZIP from it. Each requestLoadNext call then adds one emission to the restaurants
 * stream, which the tests collect and count. The await helper drains the main looper between
 * checks so that results delivered there are seen.
 */
package restaurants.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.di.AppComponent;
import app.feed.page.RestaurantsPage;
import io.reactivex.rxjava3.core.Single;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.feature.content.restaurant.model.Restaurant;
import jalmelia.coupon.model.storage.Location;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sourced.SourcedData;

/**
 * The feed's restaurants as the dynamic feed pages them, by the ZIP code of the app's stored location:
 * page 1 from the address that the remote config's scrapping config builds, page 2 from the API.
 */
@RunWith(AppTestRunner.class)
public class RestaurantsFeedPresenterTest {

    /** Up before the Application, which fetches the remote config (the scrapping config) from it. */
    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, because the Application asks this backend for the remote
        // config as soon as it starts.
        backend.BackendServer.start();
    }

    @Test
    public void pagesTheRestaurantsNearTheStoredZipCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the restaurants config key to be non-empty; page 1's address is built from it,
        // so loading earlier would have no address.
        await(() -> !AppComponent.from(app).getRemoteConfig().getString("config_feature_restaurants_scrap_config").isEmpty());
        // A Location from latitude, longitude and the current time in milliseconds, given the ZIP
        // 10001 before it is stored as a network fix.
        Location chelsea = new Location(40.7506, -73.9972, System.currentTimeMillis());
        chelsea.setZipCode("10001");
        AppComponent.from(app).getLocationCoordinator().updateLocation(chelsea, SourcedData.DataSource.NETWORK);
        RestaurantsFeedPresenter pager = AppComponent.from(app).getRestaurantsFeedPresenter();
        List<List<Object>> shown = new ArrayList<>();
        // Each emission is one whole list, so the size of shown counts the pages delivered so far.
        pager.getRestaurantsStream().subscribe(shown::add);

        pager.requestLoadNext();
        await(() -> shown.size() == 1);
        // The names are compared as TreeSets, so the order in which the page lists them does not
        // matter.
        assertEquals(new TreeSet<>(List.of("Chelsea Noodle House", "Garment District Grill", "Penn Plaza Deli")), names(shown.get(0)));
        assertTrue(pager.getHasMorePages());

        pager.requestLoadNext();
        await(() -> shown.size() == 2);
        // The second emission holds five items: the three from page 1 plus two new ones at indexes
        // 3 and 4, which subList(3, 5) picks out.
        assertEquals(5, shown.get(1).size());
        assertEquals(new TreeSet<>(List.of("Midtown Curry Corner", "Times Square Pizza")), names(shown.get(1).subList(3, 5)));
        // After page 2 the pager reports no further pages, so another requestLoadNext would have
        // nothing to load.
        assertFalse(pager.getHasMorePages());
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location chelsea = new Location(40.7506, -73.9972, System.currentTimeMillis());
        chelsea.setZipCode("10001");
        AppComponent.from(app).getLocationCoordinator().updateLocation(chelsea, SourcedData.DataSource.NETWORK);
        List<Integer> asked = new ArrayList<>();
        // The stub loader records every page number it is asked for; the first call fails with a
        // socket timeout, and later calls return an empty page.
        RestaurantsFeedPresenter pager = new RestaurantsFeedPresenter((page, zipCode) -> {
            asked.add(page);
            return asked.size() == 1
                    ? Single.error(new java.net.SocketTimeoutException())
                    : Single.just(new RestaurantsPage(page, 2, List.of()));
        }, AppComponent.from(app).getLocationCoordinator(), app);

        pager.requestLoadNext();
        // Waits until the failure has been handled and the pager still reports more pages, so the
        // next request is not refused.
        await(() -> asked.size() == 1 && pager.getHasMorePages());
        pager.requestLoadNext();
        await(() -> asked.size() == 2);
        // Both requests asked for page 1, so a failed page does not move the pager on to page 2.
        assertEquals(List.of(1, 1), asked);
    }

    private static TreeSet<String> names(List<Object> restaurants) {
        TreeSet<String> names = new TreeSet<>();
        for (Object r : restaurants) names.add(((Restaurant) r).getName());
        return names;
    }

    /**
     * Polls up to 300 times, 20 ms apart (about six seconds), draining the main looper each time,
     * then asserts the condition so a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
