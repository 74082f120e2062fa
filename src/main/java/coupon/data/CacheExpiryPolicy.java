/*
 * Decides freshness by comparing the age of a cached timestamp with a per-endpoint time to live,
 * taken from a static override map or else the instance default.
 */
package coupon.data;

import app.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Decides whether a cached endpoint has outlived its time to live.
 */
public class CacheExpiryPolicy {
    public static final String TAG = "a";

    public static final Map<String, Long> ttlOverrides = new HashMap<>();

    static {
        Map<String, Long> map = ttlOverrides;
        map.put("https://api.example/mmail.php", TimeUnit.DAYS.toMillis(1));
    }

    public final long defaultTtl;

    public CacheExpiryPolicy(long defaultTtl) {
        this.defaultTtl = defaultTtl;

    }

    public boolean isExpired(long timestamp, String endpoint) {
        long timeSince = System.currentTimeMillis() - timestamp;
        // Keys match the exact endpoint string, so only mmail.php gets its one-day TTL.
        long ttl = ttlOverrides.containsKey(endpoint) ? ttlOverrides.get(endpoint) : defaultTtl;
        // Strict test: an entry aged exactly ttl still counts as fresh.
        boolean expired = timeSince > ttl;
        Logger.debug(TAG, "isCacheExpired: endpoint = [" + endpoint + "], expired = " + expired);
        return expired;
    }

}
