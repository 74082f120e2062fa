/*
 * Sets up the Universal Image Loader singleton once. It sets default display options for memory
 * and disk caching and a memory cache sized from the heap. It processes load tasks
 * last-in-first-out so that the most recently requested images load first. Calling init again
 * after setup returns immediately.
 */
package app.log;

import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ImageLoaderInitializer {

    public static void init(Context context) {
        if (ImageLoader.getInstance().isInited()) return;
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Memory cache: a tenth of the heap in MB, at most 16 MB
        double memoryCacheSize = Runtime.getRuntime().maxMemory() / 1.048576E06;
        // Example: a 256 MiB heap gives 25.6, capped to 16; a 96 MiB heap gives 9.6, rounded to 10
        // MB. Dividing by 1,048,576 converts bytes to MiB.
        double maxCacheSize = Math.min(16.0, memoryCacheSize / 10.0);
        int memoryCacheMaxSize = (int) Math.round(maxCacheSize);

        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheFileCount(200)
                .memoryCacheExtraOptions(480, 320)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new FIFOLimitedMemoryCache(memoryCacheMaxSize * 1024 * 1024))
                .threadPoolSize(5)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }
}
