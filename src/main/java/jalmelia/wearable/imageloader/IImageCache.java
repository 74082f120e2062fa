package jalmelia.wearable.imageloader;

import android.graphics.Bitmap;

/**
 * WearImageLoader reads and writes images only through these two methods; a miss yields null, not
 * an exception.
 */
public interface IImageCache {

    /**
     * Stores the provided bitmap in cache associating it with the
     * provided key.
     * @param key Key that will be used for storing bitmap.
     * @param bitmap Bitmap that should be stored.
     */
    void storeInCache(String key, Bitmap bitmap);

    /**
     * Retrieve the bitmap from cache is such is stored by the key.
     * @param key key for retrieving the bitmap.
     * @return Bitmap object for the provided key if it exist or NULL.
     */
    Bitmap retrieveFromCache(String key);

}
