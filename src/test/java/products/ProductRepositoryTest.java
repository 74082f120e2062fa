/*
 * Checks how ProductRepository spreads its feeds over a local and a remote coupon source, using
 * proxies that log every call into one shared list so the tests can assert the exact order of
 * calls and their arguments. Each proxy answers with a single SourcedData whose data is the
 * source's name, so every feed item shows which source produced it.
 */
package products;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import repository.CouponDataSource;
import rx.Observable;
import sourced.SourcedData;

/** The repository over the two coupon sources: which source member each feed reads, and the gas zip code. */
public class ProductRepositoryTest {

    /**
     * Shared by both proxies in call order; each test builds a fresh repository, and JUnit's new
     * instance per test starts this list empty.
     */
    private final List<String> calls = new ArrayList<>();

    /** A source that records each call (name and arguments) and answers it with one item naming the source. */
    private CouponDataSource source(final String name) {
        return (CouponDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {CouponDataSource.class}, (proxy, method, args) -> {
                    // Arrays.toString prints the arguments as, for example, "[40.7, -74.0,
                    // 10001]", which is the text the assertions compare.
                    calls.add(name + "." + method.getName() + Arrays.toString(args));
                    return Observable.just(new SourcedData(true, SourcedData.DataSource.DISK, name));
                });
    }

    private ProductRepository repository() {
        // Only the two coupon sources matter here; the last two constructor arguments are passed
        // as null.
        return new ProductRepository(source("local"), source("remote"), null, null);
    }

    @Test
    public void gasStationsSendTheZipCodeAsANumberAndZeroWhenItIsNone() {
        ProductRepository repository = repository();
        // A numeric zip "10001" reaches both sources as 10001, while "N1 9GU" and null both become
        // 0. In every call the local source is asked before the remote one.
        repository.getCoupons(40.7, -74.0, "10001").toList().toBlocking().single();
        repository.getCoupons(40.7, -74.0, "N1 9GU").toList().toBlocking().single();
        repository.getCoupons(40.7, -74.0, (String) null).toList().toBlocking().single();

        assertEquals(Arrays.asList(
                "local.getGasStations2[40.7, -74.0, 10001]", "remote.getGasStations2[40.7, -74.0, 10001]",
                "local.getGasStations2[40.7, -74.0, 0]", "remote.getGasStations2[40.7, -74.0, 0]",
                "local.getGasStations2[40.7, -74.0, 0]", "remote.getGasStations2[40.7, -74.0, 0]"), calls);
    }

    @Test
    public void mainFeedReadsTheCachedDefaultDealsBeforeTheNetworkAndPriorityReadsTheCacheOnly() {
        ProductRepository repository = repository();
        // The feed collects both emissions: the cached local item comes first, then the remote
        // one.
        List<SourcedData> feed = repository.getStores(1.0, 2.0).toList().toBlocking().single();
        // getPriority reads only the local source, and always with coordinates 0.0, 0.0, whatever
        // getStores was given.
        Object priority = repository.getPriority().toBlocking().single();

        assertEquals("local", feed.get(0).data);
        assertEquals("remote", feed.get(1).data);
        assertEquals("local", priority);
        assertEquals(Arrays.asList("local.getDefaultOpenDeals[1.0, 2.0]", "remote.getDefaultOpenDeals[1.0, 2.0]",
                "local.getDefaultOpenDeals[0.0, 0.0]"), calls);
    }
}
