/*
 * Checks DealsPrefsCache over a private SharedPreferences file together with GsonSerializer. The
 * first test writes serialized values and reads them back through the Single, the plain getter and
 * the Observable. It deserializes them as a class, a generic Map type and a String collection. The
 * second test pins what missing, cleared and error-bodied entries read as.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import app.coupons.storage.DealsPrefsCache;
import coupon.data.GsonSerializer;

/** Objects kept in the deals cache as the repositories keep them: serialized, stored, read back. */
@RunWith(AppTestRunner.class)
public class DealsCacheTest {

    /**
     * Plain fields only, so Gson maps them to and from JSON by field name.
     */
    static class Config {
        List<String> feeds;
        double radius;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("deals_cache_test", Context.MODE_PRIVATE);
    }

    @Test
    public void objectSurvivesTheCacheRoundTrip() {
        ObjectSerializer serializer = new GsonSerializer(new Gson());
        DealsCache cache = new DealsPrefsCache(prefs());
        Config config = new Config();
        config.feeds = Arrays.asList("craigslist.org", "offerup.com");
        config.radius = 25.5;

        cache.putDeals("free_stuff_config_v6", serializer.serialize(config));

        Config back = serializer.deserialize(cache.readDealsSingle("free_stuff_config_v6").toBlocking().value(), Config.class);
        assertEquals(Arrays.asList("craigslist.org", "offerup.com"), back.feeds);
        assertEquals(25.5, back.radius, 0.0);
        // Read with a TypeToken for Map<String, Object>, Gson turns JSON numbers into Double, so
        // radius comes back as 25.5 and the cast below holds.
        Map<String, Object> asMap = serializer.deserializeType(cache.getCachedDeals("free_stuff_config_v6"), Map.class,
                new TypeToken<Map<String, Object>>() { }.getType());
        assertEquals(25.5, (Double) asMap.get("radius"), 0.0);
        cache.putDeals("https://api.example/hot_products.php", serializer.serialize(config.feeds));
        assertEquals(2, serializer.deserializeCollection(
                cache.readDealsObservable("https://api.example/hot_products.php").toBlocking().first(), String.class).size());
    }

    @Test
    public void missingClearedAndErrorEntriesReadAsNothing() {
        SharedPreferences prefs = prefs();
        DealsCache cache = new DealsPrefsCache(prefs);
        // A key never written reads as null through the Single.
        assertNull(cache.readDealsSingle("never_written").toBlocking().value());

        cache.putDeals("cache.key.stores_v2", "[{\"id\":1}]");
        cache.clearDeals("cache.key.stores_v2");
        // A cleared key reads as an empty string, not null, so a reader has to treat both as
        // nothing.
        assertEquals("", cache.getCachedDeals("cache.key.stores_v2"));

        cache.putDeals("https://api.example/hot_products.php", "{\"error\":\"quota\"}");
        // A body with an error field is not kept: it reads as null, and its timestamp preference
        // holds 0 rather than the -1 default the read falls back to.
        assertNull(cache.getCachedDeals("https://api.example/hot_products.php"));
        assertEquals(0L, prefs.getLong("pref_key_deals_cache_timestamp_https://api.example/hot_products.php", -1L));
    }
}
