/*
 * Builds the image loader configuration that ImageLoaderHelper uses for the HI_END profile. Images
 * are cached in memory and on disk, scaled exactly to the target size and decoded as RGB_565, with
 * at most 200 disk files and five loader threads. The memory cache size is derived from the
 * runtime's heap limit.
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
 * which fits Hi-End memory profile.
 *
 */
class ImageLoaderHiEndConfigFactory implements ImageLoaderConfigAbstractFactory {

    /**
     * Max size of memory cache.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = 16;

    /**
     * Max count of files in disc cache.
     */
    private static final int MAX_DISC_CACHE_COUNT = 200;


    @Override
    public ImageLoaderConfiguration getConfiguration(Context context) {
        // Create default options for display...
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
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

        // The cache budget is a tenth of the maximum heap in MB, capped at 16 and rounded. A 64 MB
        // heap gives 6.4, rounded to 6, so the FIFO cache gets 6 * 1024 * 1024 bytes, while a 256
        // MB heap hits the cap of 16. LIFO order runs the most recently queued image task first.
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .diskCacheFileCount(MAX_DISC_CACHE_COUNT)
                .memoryCacheExtraOptions(480, 320)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new FIFOLimitedMemoryCache(maxMemory * 1024 * 1024))
                .threadPoolSize(5)
                .build();
    }
}
