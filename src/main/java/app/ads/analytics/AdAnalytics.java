/*
 * Builds ad lifecycle analytics event names and sends them through one shared tracker. Each event
 * method lowercases the screen's short name and the format's name with Locale.ROOT and puts them
 * into a fixed-prefix template such as fsad_load_called_%s_%s. It then logs the result, sometimes
 * with extra parameters. AdLoadEvents covers load and show requests, their outcomes and
 * cancellations; AdShowEvents covers clicks, dismissals, impressions, show failures and
 * full-screen display. Both reach the tracker through trackerOf, which reads the lazy field, so
 * Analytics.getInstance() runs on first use and not at class load.
 */
package app.ads.analytics;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.analytics3.Analytics;

import jalmelia.coupon.model.Event;

import app.ads.screen.AdScreen;
import ads.AdFormat;

/**
 * Holds the shared lazy tracker; the private constructor makes the static instance the only
 * AdAnalytics object, and every event method passes it to trackerOf.
 */
public final class AdAnalytics {
    public static final AdAnalytics instance = new AdAnalytics();
    // The tracker is resolved lazily on first use.
    public static final Lazy trackerLazy = LazyKt.lazy(() -> createTracker());

    /**
     * Singleton grouping load- and show-request events plus the main-screen cancellation events;
     * its private constructor leaves the static instance as the only way in.
     */
    public static final class AdLoadEvents {
        public static final AdLoadEvents instance = new AdLoadEvents();

        private AdLoadEvents() {
        }

        /**
         * One of only two methods here that accept a null format, which is logged as "unknown";
         * targetScreen is still dereferenced unconditionally. Example: short name "Main" and a
         * null format give fsad_loader_cancel_called_main_unknown.
         */
        public final void logLoaderCancelled(AdScreen targetScreen, AdFormat adFormat) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = "unknown";
            if (adFormat != null) {
                String name = adFormat.getName();
                if (name != null) {
                    String lowerName = name.toLowerCase(Locale.ROOT);
                    if (lowerName != null) {
                        formatName = lowerName;
                    }
                }
            }
            // The two-element array is the format argument list: the first %s receives the screen
            // name and the second the format name.
            String eventName = String.format("fsad_loader_cancel_called_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Unlike logLoaderCancelled, adImpl and its name are dereferenced directly, so a null
         * format or name throws NullPointerException before anything is logged. Example: errorCode
         * 3 and loadingTime 1200 are sent as "3" and "1200".
         */
        public final void logLoadFailed(int errorCode, AdScreen targetScreen, AdFormat adImpl, long loadingTime) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_failed_to_load_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            // Both numbers are sent as decimal strings. loadingTime is passed through as given, with no unit
            // conversion, so callers decide what loading_time measures.
            tracker.logEvent(new Event.Builder(eventName).addParameter("error_code", String.valueOf(errorCode)).addParameter("loading_time", String.valueOf(loadingTime)).build());
        }

        /**
         * Marks a load request; the destroyed, repeatedly and successfully variants below share
         * the fsad_load_called_ prefix, so a string prefix match on it also matches them.
         */
        public final void logLoadCalled(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_load_called_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Same shape as logLoadCalled, with its own prefix; no parameters are attached.
         */
        public final void logLoadCalledDestroyed(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_load_called_destroyed_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Same shape as logLoadCalled, with its own prefix; the method itself does not count or
         * check repeats.
         */
        public final void logLoadCalledRepeatedly(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_load_called_repeatedly_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Distinct from logLoadedSuccessfully: this name has called_successfully, and it carries
         * no loading_time.
         */
        public final void logLoadCalledSuccessfully(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_load_called_successfully_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * The only success event with a parameter: loadingTime becomes a decimal string, e.g. 850
         * becomes "850".
         */
        public final void logLoadedSuccessfully(AdScreen targetScreen, AdFormat adImpl, long loadingTime) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_loaded_successfully_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(new Event.Builder(eventName).addParameter("loading_time", String.valueOf(loadingTime)).build());
        }

        /**
         * Show-request counterpart of logLoadCalled; as there, the destroyed, null_ad and
         * repeatedly names below start with fsad_show_called_.
         */
        public final void logShowCalled(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_show_called_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        public final void logShowCalledDestroyed(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_show_called_destroyed_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Even this null-ad event dereferences adImpl and its name, so the format must be non-null
         * here.
         */
        public final void logShowCalledNullAd(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_show_called_null_ad_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        public final void logShowCalledRepeatedly(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_show_called_repeatedly_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Named fsad_showed_successfully_, separate from AdShowEvents.logShowedFullScreen, which
         * uses fsad_showed_full_screen_.
         */
        public final void logShowedSuccessfully(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_showed_successfully_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Shares logLoaderCancelled's null handling: a missing format or name becomes "unknown",
         * e.g. fsad_showed_after_fallback_main_unknown.
         */
        public final void logShowedAfterFallback(AdScreen targetScreen, AdFormat adFormat) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = "unknown";
            if (adFormat != null) {
                String name = adFormat.getName();
                if (name != null) {
                    String lowerName = name.toLowerCase(Locale.ROOT);
                    if (lowerName != null) {
                        formatName = lowerName;
                    }
                }
            }
            String eventName = String.format("fsad_showed_after_fallback_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * This event name carries no screen or format, so every cancellation shares one name and
         * is told apart only by cancel_reason. cancelReason is recorded as passed.
         */
        public final void logLoadCancelled(long totalLoadingTime, String cancelReason) {
            // totalLoadingTime is written as a decimal string; the event name is a constant, so no
            // screen or format lookup happens and neither can throw here.
            AdAnalytics.trackerOf(AdAnalytics.instance).logEvent(new Event.Builder("main_screen_ad_load_cancelled").addParameter("total_loading_time", String.valueOf(totalLoadingTime)).addParameter("cancel_reason", cancelReason).build());
        }

        /**
         * The four wrappers below only fix cancel_reason; e.g. logLoadCancelledTimeout(3000) sends
         * total_loading_time "3000" and cancel_reason "timeout".
         */
        public final void logLoadCancelledBilling(long totalLoadingTime) {
            logLoadCancelled(totalLoadingTime, "billing");
        }

        public final void logLoadCancelledDisplay(long totalLoadingTime) {
            logLoadCancelled(totalLoadingTime, "display");
        }

        public final void logLoadCancelledPostpone(long totalLoadingTime) {
            logLoadCancelled(totalLoadingTime, "postpone");
        }

        public final void logLoadCancelledTimeout(long totalLoadingTime) {
            logLoadCancelled(totalLoadingTime, "timeout");
        }
    }

    /**
     * Singleton for events reported once an ad is being shown; same naming scheme and tracker as
     * AdLoadEvents, with its own private constructor.
     */
    public static final class AdShowEvents {
        public static final AdShowEvents instance = new AdShowEvents();

        private AdShowEvents() {
        }

        /**
         * Builds fsad_clicked_<screen>_<format>; as in most methods here, both the screen and the
         * format must be non-null.
         */
        public final void logClicked(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_clicked_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        public final void logDismissed(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_dismissed_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * The error code is a String here and is attached with addOptional, while logLoadFailed
         * converts an int and uses addParameter.
         */
        public final void logShowFailed(AdScreen targetScreen, AdFormat adImpl, String errorCode) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_failed_to_show_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(new Event.Builder(eventName).addOptional("error_code", errorCode).build());
        }

        /**
         * Impression event with no parameters; its name has the same two lowercased parts as the
         * other events.
         */
        public final void logImpression(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_impression_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }

        /**
         * Last show-side event; like the others, it builds the name before logging, so a bad
         * argument fails before the tracker is used.
         */
        public final void logShowedFullScreen(AdScreen targetScreen, AdFormat adImpl) {
            Analytics tracker = AdAnalytics.trackerOf(AdAnalytics.instance);
            String screenName = targetScreen.getShortName().toLowerCase(Locale.ROOT);
            String formatName = adImpl.getName().toLowerCase(Locale.ROOT);
            String eventName = String.format("fsad_showed_full_screen_%s_%s", Arrays.copyOf(new Object[]{screenName, formatName}, 2));
            tracker.logEvent(Event.of(eventName));
        }
    }

    /**
     * Private so that AdAnalytics.instance stays the only object passed to trackerOf.
     */
    private AdAnalytics() {
    }

    /**
     * Initializer for trackerLazy; Kotlin's default lazy is synchronized, so this runs once even
     * if event methods race on first use.
     */
    public static final Analytics createTracker() {
        return Analytics.getInstance();
    }

    /**
     * The first call runs createTracker through the lazy field; later calls return the same stored
     * Analytics.
     */
    public final Analytics getTracker() {
        return (Analytics) trackerLazy.getValue();
    }

    /**
     * Static bridge used by every event method with AdAnalytics.instance; the argument must be
     * non-null because getTracker is called on it.
     */
    public static final Analytics trackerOf(AdAnalytics adAnalytics) {
        return adAnalytics.getTracker();
    }
}
