package jalmelia.coupon.shared.tools.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Helper class for {@link ImageLoader}.
 *
 */
public final class ImageLoaderHelper {

    /**
     * Default memory configuration profile, {@link Profile#HI_END} by default.
     */
    private static Profile DEFAULT_PROFILE = Profile.HI_END;

    /**
     * Memory configuration profile.
     */
    public static enum Profile {
        LOW_END,
        HI_END,
    }

    /**
     * Private constructor.
     */
    private ImageLoaderHelper() {}


    /**
     * Method for getting an instance of {@link ImageLoader}.
     * @param ctx The context used to init an instance.
     * @return instance of {@link ImageLoader}.
     */
    public static ImageLoader getImageLoader(Context ctx) {
        // A null profile falls back to DEFAULT_PROFILE inside initWith.
        return getImageLoader(ctx, null);
    }


    /**
     * Method for getting an instance of {@link ImageLoader}.
     * @param ctx The context used to init an instance.
     * @param profile Memory configuration profile for instance.
     * @return instance of {@link ImageLoader}.
     */
    public static ImageLoader getImageLoader(Context ctx, Profile profile) {
        // Get instance of ImageLoader...
        final ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is one instance per process, so the profile only takes effect on the first
        // initialisation; later calls get the existing configuration whatever profile they pass.
        if (!imageLoader.isInited()) {
            if (profile == null) {
                initWith(ctx);
            } else {
                initWith(ctx, profile);
            }
        }
        // Return instance...
        return imageLoader;
    }


    /**
     * Init {@link ImageLoader} with default params.
     * @param context Any context.
     */
    public static void initWith(Context context) {
        initWith(context, DEFAULT_PROFILE);
    }


    /**
     * Init {@link ImageLoader} with params suitable for provided memory profile.
     * @param context Any context.
     * @param profile Memory configuration profile for instance.
     */
    public static void initWith(Context context, Profile profile) {
        initLoader(context, getFactory(profile));
    }


    /**
     * Factory for {@link ImageLoaderConfiguration} suitable for provided memory profile.
     * @param profile Memory configuration profile for instance.
     * @return Factory for {@link ImageLoaderConfiguration} instance.
     */
    private static ImageLoaderConfigAbstractFactory getFactory(Profile profile) {
        // Stays null only for a null profile; initLoader then fails inside its try and the loader
        // stays uninitialised.
        ImageLoaderConfigAbstractFactory factory = null;
        if (profile == Profile.HI_END) {
            factory = new ImageLoaderHiEndConfigFactory();
        } else if (profile == Profile.LOW_END) {
            factory = new ImageLoaderLowEndConfigFactory();
        }
        return factory;
    }


    /**
     * Init {@link ImageLoader} with provided config factory.
     * @param context Any context.
     * @param factory {@link ImageLoaderConfiguration} factory which provides
     *                suitable config.
     */
    private static void initLoader(Context context, ImageLoaderConfigAbstractFactory factory) {
        // Any failure while building or applying the configuration is swallowed, so callers get an
        // uninitialised loader rather than an exception.
        try {
            // Checked again because initWith is public and may run after the loader is already set
            // up; init is skipped then.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(factory.getConfiguration(context));
            }
        } catch (Throwable ignored) {}
    }
}
