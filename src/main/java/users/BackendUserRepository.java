package users;

import api.ApiService;

import jalmelia.coupon.domain.model.promo.UserEvent;

import module.NetworkModule;

import rx.Completable;

/**
 * Posts the user's events to the backend's user/events endpoint, with the app's key (the event names
 * its user). The post is made when the Completable is subscribed.
 */
public final class BackendUserRepository implements UserRepository {
    public final ApiService api;

    public BackendUserRepository(ApiService api) {
        this.api = api;
    }

    @Override
    public Completable postEvent(UserEvent event) {
        return api.postUserEvent(NetworkModule.API_KEY, event);
    }
}
