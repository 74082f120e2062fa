package jalmelia.coupon.data;

/**
 * The answer of a load that may first give what it has cached: onCacheRetrieved with the cached
 * data (when there is some), then onResult with the fresh data or onException when the load failed.
 */
public interface DataCallback {
    void onCacheRetrieved(Object result);

    void onResult(Object result);

    void onException(Exception ex);
}
