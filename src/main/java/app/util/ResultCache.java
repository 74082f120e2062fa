/*
 * Process-wide LRU cache of LottieComposition objects keyed by string. It keeps at most 20 entries
 * before evicting the least recently used one.
 */
package app.util;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class ResultCache {
    public static final ResultCache instance = new ResultCache();
    public final LruCache cache = new LruCache(20);

    public static ResultCache getInstance() {
        return instance;
    }

    public LottieComposition getResult(String key) {
        // A null key becomes a miss here and is ignored in putResult, since androidx LruCache
        // rejects null keys.
        if (key == null) {
            return null;
        }
        // The cast expects every stored value to be a LottieComposition.
        return (LottieComposition) this.cache.get(key);
    }

    public void putResult(String key, LottieComposition value) {
        if (key == null) {
            return;
        }
        this.cache.put(key, value);
    }
}
