/*
 * Routes named analytics events to one tracker taken from app.analytics3.Analytics.getInstance().
 * The tracker is created lazily on the first getTracker call and reused after that. Each nested
 * group class exposes one shared instance whose methods build an Event and log it through
 * trackerOf(Analytics.instance). Apart from onSearchPerformed, which attaches the query as a
 * parameter, every event carries only its name. No setup call is needed first, since the first
 * logging call creates the tracker.
 */
package app.analytics2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.model.Event;

public final class Analytics {

    public final static Analytics instance = new Analytics();

    /**
     * Kotlin's lazy with a bare initializer is synchronized, so createTracker runs at most once
     * even when events are logged from several threads at the same time.
     */
    public final static Lazy lazyTracker = LazyKt.lazy(Analytics::createTracker);

    /**
     * Being static, this lets the nested classes reach the tracker. Because getTracker reads the
     * static lazyTracker, every Analytics instance yields the same tracker.
     */
    public static app.analytics3.Analytics trackerOf(Analytics instance) {
        return instance.getTracker();
    }

    public static app.analytics3.Analytics createTracker() {
        return app.analytics3.Analytics.getInstance();
    }

    public app.analytics3.Analytics getTracker() {
        Object value = lazyTracker.getValue();
        // Throws if getInstance returned null, rather than handing a null tracker to every logging
        // call.
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (app.analytics3.Analytics) value;
    }


    public static final class EmbeddedEvents {

        public static final EmbeddedEvents instance = new EmbeddedEvents();

        /**
         * The event string is what gets logged, not the method name: this method reports
         * free_stuff_clicked_embedded.
         */
        public final void onAlvoVelEmbeddedClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("free_stuff_clicked_embedded"));
        }

        public final void onGrouponEmbeddedClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("groupon_clicked_embedded"));
        }

        public final void onPriceWatchEmbeddedClicked() {
            Event priceWatchEmbeddedEvent = Event.of("price_watch_click_embedded_feed");
            trackerOf(Analytics.instance).logEvent(priceWatchEmbeddedEvent);
        }

        public final void onAlvoVelPromotionClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("free_stuff_clicked_promotion"));
        }

        public final void onGrouponPromotionClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("groupon_clicked_promotion"));
        }

        public final void onProductFromCouponClicked() {
            Event couponProductEvent = Event.of("product_clicked_from_coupon");
            trackerOf(Analytics.instance).logEvent(couponProductEvent);
        }
    }

    public static final class FeedConfigEvents {

        public static final FeedConfigEvents instance = new FeedConfigEvents();

        public final void onGrouponFeedConfigured() {
            trackerOf(Analytics.instance).logEvent(Event.of("groupon_feed_configured"));
        }

        public final void onAlvoVelFeedConfigured() {
            trackerOf(Analytics.instance).logEvent(Event.of("free_stuff_feed_configured"));
        }
    }

    public static final class SearchEvents {

        public static final SearchEvents instance = new SearchEvents();

        public final void onSearchClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("search_clicked"));
        }

        public final void onSearchPerformed(String searchQuery) {
            // A null query throws here, before any event is built. Otherwise the raw query is sent
            // unchanged under the search_query key.
            Intrinsics.checkNotNullParameter(searchQuery, "searchQuery");
            Event searchPerformedEvent = new Event.Builder("search_performed")
                    .addParameter("search_query", searchQuery)
                    .build();
            trackerOf(Analytics.instance).logEvent(searchPerformedEvent);
        }
    }

    public static final class GrouponItemEvents {

        public static final GrouponItemEvents instance = new GrouponItemEvents();

        public final void onItemClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("groupon_item_clicked"));
        }
    }

    /**
     * Coupon interactions in the feed. Each method logs a fixed event name with no parameters, so
     * the logged event does not say which coupon was involved.
     */
    public static final class FeedEvents {

        public static final FeedEvents instance = new FeedEvents();

        public final void onClickedFromFeed() {
            trackerOf(Analytics.instance).logEvent(Event.of("coupon_clicked_from_feed"));
        }

        public final void onLikedFromFeed() {
            trackerOf(Analytics.instance).logEvent(Event.of("coupon_liked_from_feed"));
        }

        public final void onDislikedFromFeed() {
            trackerOf(Analytics.instance).logEvent(Event.of("coupon_disliked_from_feed"));
        }

        public final void onShareClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("coupon_clicked_share"));
        }

        public final void onCalendarClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("coupon_clicked_calendar"));
        }

        public final void onPromoCodesClicked() {
            trackerOf(Analytics.instance).logEvent(Event.of("coupon_clicked_promo_codes"));
        }
    }


}
