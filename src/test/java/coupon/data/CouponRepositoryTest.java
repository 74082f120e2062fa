/*
 * Uses the ProductRepository from the app's dependency graph, with its remote source as a
 * CouponRepository and its local source as a CachingCouponDataSource. The local merchants are
 * fetched from the running backend, and the disk source is then expected to return them, up to
 * date. Rewriting the stored entry with an older timestamp shows that freshness comes from the
 * TimedValue saved next to the data, judged by the disk source's CacheExpiryPolicy. The policy
 * test checks the lifetimes it applies by key.
 */
package coupon.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.di.AppComponent;
import backend.BackendServer;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.model.localfeed.LocalMerchant;
import products.ProductRepository;
import sourced.SourcedData;
import sourced.TimedValue;

/** The local merchants (the local deals feed's rows): from the network into the cache and back, fresh for a day; the feeds' cache expiry. */
@RunWith(AppTestRunner.class)
public class CouponRepositoryTest {

    /**
     * Key of the mail deals both in the disk cache and in the expiry policy, which gives it the
     * day-long lifetime.
     */
    private static final String MAIL_DEALS = "https://api.example/mmail.php";

    @Test
    public void localMerchantsAreCachedForADayAndAnEmptyAnswerKeepsThem() throws Exception {
        BackendServer.start();
        ProductRepository products = AppComponent.from(RuntimeEnvironment.getApplication()).getDealSharer();
        CouponRepository network = (CouponRepository) products.remoteSource;
        CachingCouponDataSource disk = (CachingCouponDataSource) products.localSource;

        // toBlocking().first() waits on the observable so that the network answer, three
        // merchants, is checked on the test thread.
        SourcedData answer = (SourcedData) network.getMailDeals(40.7580, -73.9855).toBlocking().first();
        assertEquals(3, ((Collection<?>) answer.getData()).size());
        // An empty list is cached on purpose; the disk read below must still return the merchants
        // fetched above.
        network.cacheMailDeals(Collections.emptyList());

        // The coordinates passed here are 0, 0, yet the cached list is still returned.
        SourcedData cached = (SourcedData) disk.getMailDeals(0, 0).toBlocking().first();
        assertEquals(SourcedData.DataSource.DISK, cached.getDataSource());
        assertTrue(cached.isUpToDate());
        LocalMerchant first = ((Collection<LocalMerchant>) cached.getData()).iterator().next();
        assertEquals("Bean Bar", first.getName());
        // The second coupon of the first merchant carries the phone number of its first option.
        assertEquals("555-0101", first.getCoupons().get(1).getOptions().get(0).getPhone());

        // For example, with a day of 86,400,000 ms plus 60,000 ms, the stamp lies 86,460,000 ms in
        // the past, just beyond the day-long lifetime.
        long dayAndAMinuteAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1);
        // The same data is written back through the source's own serializer, so that only the
        // timestamp differs.
        disk.cache.putDeals(MAIL_DEALS, (String) disk.serializer.serialize(new TimedValue(dayAndAMinuteAgo, cached.getData())));
        assertFalse(((SourcedData) disk.getMailDeals(0, 0).toBlocking().first()).isUpToDate());
    }

    /** The mail deals keep a day; every other feed the default time the app's network module sets (a minute). */
    @Test
    public void onlyTheMailDealsOutliveTheDefaultTimeToLive() {
        CacheExpiryPolicy policy = ((CachingCouponDataSource) AppComponent.from(RuntimeEnvironment.getApplication())
                .getDealSharer().localSource).expiryPolicy;
        long now = System.currentTimeMillis();
        // 23 hours is within the mail deals' day.
        assertFalse(policy.isExpired(now - TimeUnit.HOURS.toMillis(23), MAIL_DEALS));
        assertFalse(policy.isExpired(now - TimeUnit.SECONDS.toMillis(30), "/v2_default_open_json_feed_all.php"));
        // The default feed is still fresh at 30 seconds and expired at 2 minutes, which brackets
        // its one-minute lifetime.
        assertTrue(policy.isExpired(now - TimeUnit.MINUTES.toMillis(2), "/v2_default_open_json_feed_all.php"));
    }
}
