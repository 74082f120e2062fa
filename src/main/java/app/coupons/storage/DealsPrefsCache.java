/*
 * Caches deals text per store id in SharedPreferences, keeping two keys per store: prefix plus
 * store id for the text, and a timestamp key for the last write in epoch milliseconds. Every read
 * path, including the deferred Single and Observable ones, ends in readCachedValue. That method
 * treats a stored JSON object containing an error field as invalid, clears it and returns null.
 * Clearing writes an empty string and timestamp 0 rather than removing the keys.
 */
package app.coupons.storage;

import cache.DealsCache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

import rx.Observable;
import rx.Single;

public class DealsPrefsCache implements DealsCache {
    public final SharedPreferences prefs;

    public DealsPrefsCache(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Plain concatenation: prefix pref_key_deals_cache_ with store 42 gives
     * pref_key_deals_cache_42, and a null store id becomes the text null.
     */
    public static String buildKey(String prefix, String storeId) {
        return prefix + storeId;
    }

    @Override
    public void clearDeals(String storeId) {
        clearKeys(buildKey("pref_key_deals_cache_", storeId), buildKey("pref_key_deals_cache_timestamp_", storeId));
    }

    @Override
    public Single readDealsSingle(String storeId) {
        return Single.fromCallable(() -> readDealsOnce(storeId));
    }

    @Override
    public void putDeals(String storeId, Object value) {
        // value must be a String, otherwise the cast throws ClassCastException.
        saveDeals(storeId, (String) value);
    }

    @Override
    public Observable readDealsObservable(String storeId) {
        return Observable.fromCallable(() -> readDeals(storeId));
    }

    public final void clearKeys(String key, String timestampKey) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, "");
        editor.putLong(timestampKey, 0L);
        editor.apply();
    }

    public final String readCachedValue(String key, String timestampKey) {
        String v = this.prefs.getString(key, null);
        // Only a value starting with an opening brace and containing the quoted word error is
        // discarded. An empty string left by clearKeys is returned as is, and a missing key gives
        // null.
        if (!TextUtils.isEmpty(v) && v.charAt(0) == '{' && v.contains("\"error\"")) {
            clearKeys(key, timestampKey);
            return null;
        }
        return v;
    }

    public final String readDeals(String storeId) {
        return getCachedDeals(storeId);
    }

    public final String readDealsOnce(String storeId) {
        return getCachedDeals(storeId);
    }

    @Override
    public String getCachedDeals(String storeId) {
        return readCachedValue(buildKey("pref_key_deals_cache_", storeId),
                buildKey("pref_key_deals_cache_timestamp_", storeId));
    }

    public final void writeValue(String key, String timestampKey, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        editor.putLong(timestampKey, new Date().getTime());
        editor.apply();
    }

    public void saveDeals(String storeId, String value) {
        writeValue(buildKey("pref_key_deals_cache_", storeId),
                buildKey("pref_key_deals_cache_timestamp_", storeId),
                value);
    }
}
