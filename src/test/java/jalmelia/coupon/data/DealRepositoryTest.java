/*
 * Checks the order of DealRepository's callbacks for gas stations and for deals. One DataCallback
 * records each call's name in calls and its payload in results, and awaitLastCall drains the main
 * looper until a given name shows up. The gas test seeds the CachingCouponDataSource reached
 * through AppComponent and expects a cache answer followed by a network answer. The deals test
 * caches nothing and expects only the network answer.
 */
package jalmelia.coupon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.di.AppComponent;
import backend.BackendServer;
import coupon.data.CachingCouponDataSource;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.GasPrice;
import jalmelia.coupon.model.GasStation;
import jalmelia.coupon.model.GasWrapper;
import jalmelia.coupon.model.GrouponDealsWrapper;

/**
 * What the watch service's answers are made from: the repository's callbacks, cache first, then the
 * network (the backend stand-in) or its failure.
 */
@RunWith(AppTestRunner.class)
public class DealRepositoryTest {

    /**
     * Callback names, in the order they arrive.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Payloads in arrival order; onException adds none, so after an exception the indices here no
     * longer line up with calls.
     */
    private final List<Object> results = new ArrayList<>();

    private final DataCallback callback = new DataCallback() {
        @Override
        public void onCacheRetrieved(Object result) {
            calls.add("cache");
            results.add(result);
        }

        @Override
        public void onResult(Object result) {
            calls.add("result");
            results.add(result);
        }

        @Override
        public void onException(Exception ex) {
            calls.add("exception");
        }
    };

    /**
     * Runs at most 500 rounds, 20 ms apart, about 10 seconds in all. It returns without failing if
     * the name never comes, which leaves the failure to the assertions.
     */
    private void awaitLastCall(String last) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.contains(last); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void gasStationsComeFromTheCacheThenFromTheNetwork() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        GasStation station = new GasStation("7", "1.2", "Shell", null,
                Collections.singletonList(new GasPrice("Regular", "3.289")));
        ((CachingCouponDataSource) AppComponent.from(context).getDealSharer().localSource)
                .saveToCache(new GasWrapper(Collections.singletonList(station)), "https://api.example/petrol.php?");

        DealRepository.getInstance(context).loadGasStations(new LatLng(40.7, -74.0), callback);
        awaitLastCall("result");

        // Exactly two calls are expected, the cache first; an exception would add a third name.
        assertEquals(List.of("cache", "result"), calls);
        GasWrapper cached = (GasWrapper) results.get(0);
        assertEquals("Shell", cached.getGasStations().iterator().next().getName());
        // The stored price "3.289" must come back from getCheapest as exactly 3.29 (delta 0.0),
        // rounded to two decimals.
        assertEquals(3.29, cached.getGasStations().iterator().next().getCheapest(), 0.0);
        assertTrue(((GasWrapper) results.get(1)).hasGasStations());
    }

    @Test
    public void dealsWithoutAPositionComeFromTheNetworkWhenNothingIsCached() throws Exception {
        BackendServer.start();
        DealRepository.getInstance(RuntimeEnvironment.getApplication()).loadDeals(null, callback);
        awaitLastCall("result");

        // With nothing cached and no position, only the network result arrives.
        assertEquals(List.of("result"), calls);
        List<String> titles = new ArrayList<>();
        for (Deal deal : ((GrouponDealsWrapper) results.get(0)).getDeals()) {
            titles.add(deal.getTitle());
        }
        assertEquals(List.of("Pizza night", "Coffee 2 for 1", "20% off shoes", "Headphones $30 off", "Houseplants 3 for 2",
                "Paperbacks buy 2 get 1"), titles);
    }
}
