package ads;

import org.jetbrains.annotations.Nullable;

/**
 * The feed's top banner ad load, as the screen that runs it reports it to the feed (NewLayoutActivity's
 * setAdListener hands the feed's Callback to it).
 */
public final class BannerAdLoader {
    private BannerAdLoader() {
    }

    /**
     * Told how the banner load ended: a load time in ms when it loaded, or the error that ended it
     * (null when it ended without one).
     */
    public interface Callback {
        void onAdFailed(@Nullable Throwable error);

        /** forced is true when the ad is shown at once, whatever the load time. */
        void onAdLoaded(long loadTime, boolean forced);
    }
}
