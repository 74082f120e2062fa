package jalmelia.wearable.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import jalmelia.coupon.shared.tools.Logger;
import jalmelia.coupon.shared.tools.ThreadUtils;

/**
 * Fetches images over the Wearable Data API and keeps them in an IImageCache; registered listeners
 * are told of each result.
 */
public final class WearImageLoader {

    /**
     * Instance of this singleton.
     */
    private static WearImageLoader INSTANCE;

    /**
     * The tag that is used during logging.
     */
    private static final String TAG = WearImageLoader.class.getSimpleName();

    /**
     * Context.
     */
    private final Context mContext;

    /**
     * Cache.
     */
    private final IImageCache mImageCache;


    /**
     * The set of listeners.
     */
    private final Set<WeakReference<Callback>> mListeners;

    /**
     * Counter is used to make each data request unique.
     */
    private volatile AtomicInteger mCounter;



    /**
     * Hide constructor.
     */
    private WearImageLoader(final Context context, final IImageCache cache) {
        // The application context is kept so the singleton does not hold an Activity alive.
        mContext = context.getApplicationContext();
        mImageCache = cache;
        mListeners = new CopyOnWriteArraySet<WeakReference<Callback>>();
        mCounter = new AtomicInteger(0);
        Logger.d(TAG, "Created a new instance");
    }


    /**
     * Returns an instance of this singleton.
     * @param context Context.
     * @param cache instance of the cache.
     * @return instance of this singleton.
     */
    public static WearImageLoader getInstance(final Context context, final IImageCache cache) {
        // Only the first call's context and cache are used; the arguments of later calls are
        // ignored.
        if (INSTANCE == null) {
            synchronized (WearImageLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WearImageLoader(context, cache);
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Extracts {@link android.graphics.Bitmap} from the given {@link com.google.android.gms.wearable.Asset}.
     * @param googleApiClient Client which will be used to get an access to the data API.
     * @param asset URI of an actual asset on the remote file storage.
     * @return extracted {@link android.graphics.Bitmap} from the given {@link com.google.android.gms.wearable.Asset}.
     */
    private static Bitmap loadBitmapFromAsset(GoogleApiClient googleApiClient, Asset asset) {
        // Blocks on await, so it must run off the main thread with a connected client; returns
        // null for a missing asset, no stream, or undecodable data.
        Logger.d(TAG, "loadBitmapFromAsset");
        if (asset == null) {
            Logger.e(TAG, "asset is null");
            return null;
        }
        final InputStream inputStream =
                Wearable.DataApi
                        .getFdForAsset(googleApiClient, asset)
                        .await()
                        .getInputStream();
        if (inputStream != null) {
            Logger.d(TAG, "stream is not empty");
            try {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.w(TAG, "failed to close stream");
                }
            }

        } else {
            Logger.e(TAG, "stream is null");
            return null;
        }
    }


    /**
     * Creates the Google API Client.
     * @return the Google API Client.
     */
    private GoogleApiClient createGoogleApiClient() {
        Logger.d(TAG, "createGoogleApiClient");
        // Built on the calling thread; it is connected later on the worker thread.
        return new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(new ConnectionCallback())
                .addOnConnectionFailedListener(new FailedConnectionCallback())
                .addApi(Wearable.API)
                .build();
    }


    /**
     * Stores the provided bitmap in cache associating it with the
     * provided key.
     * @param key Key that will be used for storing bitmap.
     * @param bitmap Bitmap that should be stored.
     */
    private void storeInCache(String key, Bitmap bitmap) {
        Logger.d(TAG, "storeInCache: [" + key + "]");
        mImageCache.storeInCache(key, bitmap);
    }


    /**
     * Retrieve the bitmap from cache is such is stored by the key.
     * @param key key for retrieving the bitmap.
     * @return Bitmap object for the provided key if it exist or NULL.
     */
    private Bitmap retrieveFromCache(String key) {
        Logger.d(TAG, "retrieveFromCache: [" + key + "], result: " + mImageCache.retrieveFromCache(key));
        return mImageCache.retrieveFromCache(key);
    }


    /**
     * Clear all the empty references in the internal listeners storage.
     */
    private void clearListeners() {
        final Iterator<WeakReference<Callback>> iterator = mListeners.iterator();
        while(iterator.hasNext()) {
            final WeakReference<Callback> holder = iterator.next();
            if (holder.get() == null) {
                iterator.remove();
            }
        }
    }


    /**
     * Notifies listeners that loading of the specified image is finished.
     * @param key Image URL, or filename, or whatever is used in cache.
     */
    private void notifyImageLoadFinished(String key, boolean isError) {
        // Listeners run on the worker thread that did the loading, not the main thread, so UI
        // updates must be posted back.
        Logger.d(TAG, "notifyImageLoadFinished: [" + key + "], failed: " + isError);
        final Iterator<WeakReference<Callback>> iterator = mListeners.iterator();
        while(iterator.hasNext()) {
            final WeakReference<Callback> holder = iterator.next();
            final Callback listener = holder.get();
            if (listener != null) {
                if (isError) {
                    listener.onImageLoadingFailed(key);
                } else {
                    listener.onImageLoaded(key);
                }

            } else {
                iterator.remove();
            }

        }
    }


    /**
     * Add new listener for callbacks according to image loading operations.
     * @param callback listener instance.
     */
    public void addListener(Callback callback) {
        // Only a weak reference is kept: a callback with no other strong reference can be
        // collected and then stops being notified.
        final WeakReference<Callback> weakRef = new WeakReference<Callback>(callback);
        if (!containsListener(callback)) {
            mListeners.add(weakRef);
        }
    }


    /**
     * Checks whether the given callback is already registered.
     * @param callback listener instance.
     * @return true if a live entry equals the callback.
     */
    private boolean containsListener(Callback callback) {
        for (WeakReference<Callback> holder : mListeners) {
            final Callback existing = holder.get();
            if (existing != null && existing.equals(callback)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Remove the given callback instance from the set of listeners.
     * @param callback listener instance.
     */
    public void removeListener(Callback callback) {
        final Iterator<WeakReference<Callback>> iterator = mListeners.iterator();
        while(iterator.hasNext()) {
            final WeakReference<Callback> holder = iterator.next();
            // Matched by equals; only the first matching entry is removed.
            if (holder.get() != null && holder.get().equals(callback)) {
                iterator.remove();
                break;
            }
        }
    }


    /**
     * Tries to retrieve a {@link Bitmap} from cache for the provided key ({@param imageUrl}.
     * @param imageUrl The name of the image (or image's url) which has been loaded.
     * @return actual {@link Bitmap} instance if such has been loaded already,
     *  otherwise NULL.
     */
    public Bitmap getImageFor(String imageUrl) {
        // Reads the cache only and never starts a load; on null, call loadImageFor.
        Logger.d(TAG, "getImageFor: [" + imageUrl + "]");
        return retrieveFromCache(imageUrl);
    }


    /**
     * Load an image with the provided image URL to the phone and store into the cache.
     * @param imageUrl The name of the image which should be loaded.
     */
    public void loadImageFor(String imageUrl) {
        Logger.d(TAG, "loadImageFor: [" + imageUrl + "]");
        // Each call gets its own thread and API client; requests for the same URL are not merged.
        ThreadUtils.runOnBackgroundThread(new ImageLoadingTask(imageUrl));
    }


    /**
     * Connects, publishes a data item for the URL, reads the "bitmap" asset of the returned item,
     * caches it, then notifies listeners.
     */
    private class ImageLoadingTask implements Runnable {
        /**
         * Actual Google API client.
         */
        private final GoogleApiClient googleApiClient;
        /**
         * Name (url) of the loading image.
         */
        private final String imageUrl;

        /**
         * Constructor.
         * @param imageUrl Name(url) of the loading image.
         */
        public ImageLoadingTask(final String imageUrl) {
            Logger.d(TAG, "ImageLoadingTask created");
            this.imageUrl = imageUrl;
            this.googleApiClient = createGoogleApiClient();
        }
        @Override
        public void run() {
            // blockingConnect and every await below block, which is why this runs on the
            // background thread from ThreadUtils.
            Logger.d(TAG, "ImageLoadingTask connecting...");
            // Connect the client.
            final ConnectionResult connectionResult = googleApiClient.blockingConnect();
            if (connectionResult == null || !connectionResult.isSuccess()) {
                Logger.w(TAG, "ImageLoadingTask connection failed");
                // Notify caller.
                notifyImageLoadFinished(imageUrl, true);
                return;
            }
            Logger.e(TAG, "Loading from [" + imageUrl + "]");

            // The URL is appended to the path as is: "a.png" gives "/storeLogoa.png".
            PutDataMapRequest dataMap = PutDataMapRequest.create("/storeLogo" + imageUrl);
            // The counter makes each put differ from the last, so a repeat request for the same
            // URL still changes the item.
            dataMap.getDataMap().putInt("count", mCounter.getAndIncrement());
            dataMap.getDataMap().putString("image_url", imageUrl);
            PutDataRequest request = dataMap.asPutDataRequest();
            final DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleApiClient, request)
                    .await();

            final DataItem dataItem = result.getDataItem();
            // The client is closed before listeners hear of the failure.
            if (dataItem == null) {
                Logger.w(TAG, "ImageLoadingTask dataItem is null");
                // Close opened client.
                googleApiClient.disconnect();
                // Notify caller.
                notifyImageLoadFinished(imageUrl, true);
                return;
            }
            // The asset is read before disconnecting, since getFdForAsset needs the connected
            // client.
            final Bitmap bitmap = loadBitmapFromAsset(
                    googleApiClient,
                    DataMapItem.fromDataItem(dataItem).getDataMap().getAsset("bitmap"));
            // Close opened client.
            googleApiClient.disconnect();
            if (bitmap == null) {
                Logger.w(TAG, "ImageLoadingTask bitmap is null");
                // Notify caller.
                notifyImageLoadFinished(imageUrl, true);
                return;
            }
            Logger.d(TAG, "ImageLoadingTask bitmap is not null");

            // Cached before notifying, so an onImageLoaded listener can fetch the image at once
            // with getImageFor.
            storeInCache(imageUrl, bitmap);
            // Notify caller.
            notifyImageLoadFinished(imageUrl, false);
        }


        private String getRemoteNodeId(final GoogleApiClient googleApiClient) {
            final NodeApi.GetConnectedNodesResult nodesResult =
                    Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
            final List<Node> nodes = nodesResult.getNodes();
            if (nodes != null && nodes.size() > 0) {
                return nodes.get(0).getId();
            }
            return null;
        }
    }


    /**
     * Failed connection callback.
     */
    private class FailedConnectionCallback implements GoogleApiClient.OnConnectionFailedListener {

        /**
         * Only logs; the task does not react to connection state through these callbacks.
         */
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Logger.w("wear", "GoogleApiClient onConnectionFailed");
        }

    }

    /**
     * Connection callback.
     */
    private class ConnectionCallback implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle bundle) {
            Logger.d("wear", "GoogleApiClient onConnected");
        }

        @Override
        public void onConnectionSuspended(int i) {
            Logger.d("wear", "GoogleApiClient onConnectionSuspended");
        }
    }


    /**
     * Both methods are called on the loader's worker thread, once per finished request for each
     * live listener.
     */
    public interface Callback {

        /**
         * Notifies listeners that loading of the specified image is finished.
         * @param imgName Image name (or URL).
         */
        void onImageLoaded(final String imgName);

        /**
         * Notifies listeners that there was an error and loading of the specified image is failed.
         * @param imgName Image name (or URL).
         */
        void onImageLoadingFailed(String imgName);

    }

}
