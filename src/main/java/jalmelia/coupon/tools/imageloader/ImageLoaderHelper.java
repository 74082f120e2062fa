/*
 * Sets up the shared ImageLoader singleton once, with a configuration chosen from a device
 * profile. initIfNeeded and initDefault use defaultProfile when no profile is given. The profile
 * maps to a strategy, and applyLoader installs that strategy's configuration only while the
 * singleton is still uninitialised, so later calls leave it unchanged.
 */
package jalmelia.coupon.tools.imageloader;

import android.content.Context;

import du.ImageLoaderStrategy;
import du.HighEndImageLoaderStrategy;
import du.LowEndImageLoaderStrategy;

import com.nostra13.universalimageloader.utils.L;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class ImageLoaderHelper {

    public enum Profile {
        LOW_END,
        HI_END
    }

    /**
     * Read only when initialisation actually runs, so changing it after the singleton is
     * initialised has no effect.
     */
    public static Profile defaultProfile = Profile.HI_END;

    public static ImageLoaderStrategy createLoaderFor(Profile profile) {
        if (profile == Profile.HI_END)
            return new HighEndImageLoaderStrategy();
        if (profile == Profile.LOW_END)
            return new LowEndImageLoaderStrategy();
        // A null profile yields null; applyLoader then fails inside its try block, leaving the
        // loader uninitialised.
        return null;
    }

    public static ImageLoader initDefault(Context context) {
        return initIfNeeded(context, null);
    }

    public static ImageLoader initIfNeeded(Context context, Profile profile) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited())
            if (profile == null)
                initWithDefaultProfile(context);
            else
                initWithProfile(context, profile);
        return imageLoader;
    }

    public static void applyLoader(Context context, ImageLoaderStrategy loaderStrategy) {
        try {
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(loaderStrategy.buildConfiguration(context));
                // Logging is switched off only after init succeeds.
                L.writeLogs(false);
                L.writeDebugLogs(false);
            }
        } catch (Throwable ignore) {
            // initialization failures (including a missing strategy) are ignored
        }
    }

    public static void initWithDefaultProfile(Context context) {
        initWithProfile(context, defaultProfile);
    }

    public static void initWithProfile(Context context, Profile profile) {
        applyLoader(context, createLoaderFor(profile));
    }

}
