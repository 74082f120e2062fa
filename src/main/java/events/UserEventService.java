package events;

import android.text.TextUtils;

import app.analytics3.Analytics;

import jalmelia.coupon.domain.model.promo.UserEvent;
import jalmelia.coupon.model.Event;

import rx.Completable;

/**
 * Sends the signed-in user's events (a like, an opened deal, a share) through the app's analytics:
 * each UserEvent becomes an analytics Event named after its action, carrying the user, the product,
 * the advertising id, the store and the tags under the same keys the UserEvent is serialized with.
 * The Completable sends when subscribed, so the caller picks the scheduler.
 */
public class UserEventService {
    public final Analytics analytics;

    public UserEventService() {
        this(Analytics.getInstance());
    }

    public UserEventService(Analytics analytics) {
        this.analytics = analytics;
    }

    public Completable send(final UserEvent event) {
        return Completable.fromAction(() -> analytics.logEvent(toAnalyticsEvent(event)));
    }

    public static Event toAnalyticsEvent(UserEvent event) {
        // Values the event lacks are left out rather than sent empty.
        return new Event.Builder(event.getAction())
                .addParameter("user_id", event.getUserId())
                .addOptional("product_id", event.getProductId())
                .addOptional("advertiser_id", event.getAdvertiserId())
                .addOptional("store_name", event.getStoreName())
                .addOptional("tags", event.getTags() == null ? null : TextUtils.join(",", event.getTags()))
                .build();
    }
}
