/*
 * Builds the image loader configuration for the LOW_END profile, which ImageCacheImpl requests. By
 * default images skip the memory cache but go to a disk cache of at most 20 files. They are
 * subsampled by powers of two, decoded as RGB_565, and loaded on three threads.
 */
package jalmelia.coupon.shared.tools.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * Factory that returns an instance of {@link ImageLoaderConfiguration}
 * which fits Low-End memory profile.
 *
 */
class ImageLoaderLowEndConfigFactory implements ImageLoaderConfigAbstractFactory {

    /**
     * Max size of memory cache.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 16;

    /**
     * Max count of files in disc cache.
     */
    private static final int MAX_DISC_CACHE_COUNT = 20;


    @Override
    public ImageLoaderConfiguration getConfiguration(Context context) {
        // Create default options for display...
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Calculate memory cache size in MB...
        int maxMemory = (int) Math.round(
                Math.min(
                        MAX_MEMORY_CACHE_SIZE,
                        (Runtime.getRuntime().maxMemory() / 1024 / 1024 / 10.0)
                )
        );

        // Although the display defaults turn memory caching off, a FIFO memory cache is still
        // sized at a tenth of the maximum heap in MB, capped at 16. For example, a 96 MB heap
        // gives 9.6, which rounds to 10 MB. Images held in memory are bounded to 480 by 320
        // pixels, and only one size of each is kept.
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .diskCacheFileCount(MAX_DISC_CACHE_COUNT)
                .memoryCacheExtraOptions(480, 320)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new FIFOLimitedMemoryCache(maxMemory * 1024 * 1024))
                .threadPoolSize(3)
                .build();
    }
}
