/*
 * Declares account calls: login and registration by device id, account deletion, and a profile
 * lookup yielding subscriptions.
 */
package app.backend;

import rx.Completable;
import rx.Single;

import java.util.List;

import jalmelia.coupon.domain.model.subscription.Subscription;

public interface UserApi {
    Single<Integer> login(String deviceId);

    Completable deleteAccount(String linkOwnerId);

    Single<List<Subscription>> getUserProfile(String registeredDeviceId);

    Single<String> register(String registeredDeviceId);
}
