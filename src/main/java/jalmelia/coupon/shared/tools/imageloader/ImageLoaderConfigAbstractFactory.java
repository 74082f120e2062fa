package jalmelia.coupon.shared.tools.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Abstract factory that returns an instance of {@link ImageLoaderConfiguration}
 * suitable for various memory profiles.
 *
 * @see ImageLoaderHelper.Profile
 *
 */
interface ImageLoaderConfigAbstractFactory {

    /*
     * Returns an instance of {@link ImageLoaderConfiguration}
     * suitable for specified memory profile.
     *
     * @param context Any Context.
     * @return instance of {@link ImageLoaderConfiguration}
     */
    ImageLoaderConfiguration getConfiguration(Context context);

}
