package users;

import jalmelia.coupon.domain.model.promo.UserEvent;

import rx.Completable;

/**
 * Sends the signed-in user's events (like, open details, share) to the backend (UserEventLogger).
 * The Completable does the post when subscribed and fails when the backend refuses it.
 */
public interface UserRepository {
    Completable postEvent(UserEvent event);
}
