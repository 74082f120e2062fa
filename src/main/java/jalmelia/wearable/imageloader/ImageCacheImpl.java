/*
 * Implements IImageCache on the disk cache of the shared image loader, which is initialised with
 * the LOW_END profile if it is not set up yet. Bitmaps are saved and read back by key.
 */
package jalmelia.wearable.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import jalmelia.coupon.shared.tools.imageloader.ImageLoaderHelper;

public class ImageCacheImpl implements IImageCache {

    private ImageLoader imageLoader;

    public ImageCacheImpl(Context context) {
        imageLoader = ImageLoaderHelper.getImageLoader(context, ImageLoaderHelper.Profile.LOW_END);
    }

    @Override
    public void storeInCache(String key, Bitmap bitmap) {
        try {
            // A failed save is only printed, so the key is simply absent later.
            imageLoader.getDiskCache().save(key, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Bitmap retrieveFromCache(final String key) {

        final File cached = imageLoader.getDiskCache().get(key);
        // Returns null when no file exists for the key.
        if (cached != null && cached.exists()) {
            final Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            return bitmap;
        }

        return null;
    }
}
