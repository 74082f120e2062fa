/*
 * Tests AlvoVelConfigStorage over a DealsPrefsCache on named SharedPreferences, with a Gson-backed
 * serializer and an Analytics instance. save() is awaited before retrieveConfig() reads the result
 * back as a blocking single value. One test checks how the entered feed text is cleaned up and
 * typed; the other checks the default interval when nothing is saved and the error when no saved
 * feed is supported.
 */
package jalmelia.coupon.feature.alvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics3.Analytics;
import app.coupons.storage.DealsPrefsCache;
import coupon.data.GsonSerializer;

/** The free-stuff setup: the feeds a user enters are kept in the deals cache and read back. */
@RunWith(AppTestRunner.class)
public class AlvoVelConfigStorageTest {

    /**
     * Each test passes its own preferences name, so one test's saved feeds never show up in
     * another.
     */
    static AlvoVelConfigStorage storage(String prefsName) {
        return new AlvoVelConfigStorage(
                new DealsPrefsCache(RuntimeEnvironment.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE)),
                new GsonSerializer(new Gson()), new Analytics());
    }

    @Test
    public void savedFeedsComeBackInOrderWithSchemeAndType() {
        AlvoVelConfigStorage storage = storage("free_stuff_saved");
        // Spaces around the first feed, a blank second feed and a craigslist third: two feeds are
        // expected back, trimmed, given https and typed by their site.
        storage.save(" offerup.com/search?q=free ", " ", "https://sfbay.craigslist.org/search/zip", 30).await();

        AlvoVelConfig config = storage.retrieveConfig(true).toBlocking().value();
        assertEquals(30, config.getAutoUpdateIntervalMin());
        assertEquals(2, config.getFeeds().size());
        assertEquals("https://offerup.com/search?q=free", config.getFeeds().get(0).getUrl());
        assertEquals(AlvoVelFeedType.OFFERUP, config.getFeeds().get(0).getType());
        assertEquals(AlvoVelFeedType.CRAIGSLIST, config.getFeeds().get(1).getType());
    }

    @Test
    public void unsupportedOrMissingFeedsCountAsNotConfigured() {
        AlvoVelConfigStorage storage = storage("free_stuff_empty");
        // With nothing saved and false passed, the interval is expected to be the default 15
        // minutes.
        assertEquals(15, storage.retrieveConfig(false).toBlocking().value().getAutoUpdateIntervalMin());

        storage.save("https://www.example.com/free", null, null, 60).await();
        Throwable error = null;
        // The blocking call may throw the error wrapped in a RuntimeException, so the cause is
        // taken when there is one.
        try {
            storage.retrieveConfig(true).toBlocking().value();
        } catch (RuntimeException e) {
            error = e.getCause() != null ? e.getCause() : e;
        }
        // assertSame, since the exception is expected to be the single shared instance.
        assertSame(AlvoVelConfigStorage.FeedNotConfiguredException.INSTANCE, error);
        // A mobile offerup address to a single item still counts as a supported feed.
        assertTrue(AlvoVelConfigStorage.Companion.isFeedSupported("https://m.offerup.com/item/1"));
    }
}
