package app.interstitial;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import app.di.AppComponent;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Throttles showing of the store details interstitial using the remote throttle value
 * {@code android_store_details_display_throttle_value}.
 *
 * Won't display interstitials for paid users.
 */
public final class InterstitialThrottle {

    public static final InterstitialThrottle instance = new InterstitialThrottle();

    /**
     * Created on first use and shared across the process. It starts at 0, so the first eligible
     * call shows. With a throttle value of 3, each show resets it to 3, and later calls take it to
     * 2, 1 and 0 (skipped), then to -1 (shown): one show in every four calls. A value of 0 shows
     * every time.
     */
    public static final Lazy counterLazy = LazyKt.lazy(() -> createCounter());

    public static final AtomicInteger createCounter() {
        return new AtomicInteger(0);
    }

    /**
     * Should an interstitial be shown?
     *
     * <p>Don't show when the store details interstitial is disabled or the user has paid for the application.</p>
     *
     * <p>When the remote throttle value is not 0, the interstitial is skipped until the counter,
     * reset to that value after each shown interstitial, drops below 0.</p>
     *
     * @return {@code true} if an interstitial should be shown, {@code false} otherwise
     */
    public final boolean shouldShowInterstitial(Context context) {
        Intrinsics.checkNotNullParameter(context, "injector");

        // Check if store details interstitial is enabled
        if (isStoreDetailsInterstitialEnabled(context)) {

            // If user paid for the app, don't show
            if (AppComponent.get(context).getBillingService().isPaidUser()) {
                // Returns before the counter is touched, so paid users never advance the throttle.
                return false;
            }

            // Fetch value of how frequently interstitial ad should be shown from remote config
            long displayInterstitialLimit = AppComponent.get(context).getRemoteConfig().getLong("android_store_details_display_throttle_value");

            // Using remote value?
            if (displayInterstitialLimit != 0) {

                // Limit triggered?
                if (getCounter().decrementAndGet() >= 0) {

                    // Don't show interstitial, yet
                    return false;
                }
            }

            // Time to show the interstitial, reset the counter
            getCounter().set((int)displayInterstitialLimit);

            // All good, show interstitial
            return true;
        }
        return false;
    }

    public final AtomicInteger getCounter() {
        return ((AtomicInteger) counterLazy.getValue());
    }

    public final boolean isStoreDetailsInterstitialEnabled(Context context) {
        return AppComponent.get(context).getRemoteConfig().getBoolean("android_should_show_interstitial_on_store_details");
    }
}
