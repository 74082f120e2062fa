package app.util;

import app.model.CachedResult;

import app.cache.BoundedCache;

public class ResultCache {
    /**
     * A single shared instance, created when the class loads.
     */
    public static final ResultCache instance = new ResultCache();
    public final BoundedCache cache = new BoundedCache(20);

    public static ResultCache getInstance() {
        return instance;
    }

    public CachedResult getResult(String key) {
        // A null key is ignored: lookups return null and puts are dropped.
        if (key == null) {
            return null;
        }
        // The cast expects every stored value to be a CachedResult.
        return (CachedResult) this.cache.get(key);
    }

    public void putResult(String key, CachedResult value) {
        if (key == null) {
            return;
        }
        this.cache.put(key, value);
    }
}
