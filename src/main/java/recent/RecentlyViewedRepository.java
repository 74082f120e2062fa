package recent;

import jalmelia.coupon.model.Deal;

import rx.Completable;
import rx.Single;

/**
 * The deals the user opened last (history.RecentlyViewedRepositoryImpl keeps them).
 */
public interface RecentlyViewedRepository {

    Completable saveRecent(Deal coupon);

    Completable removeRecent(Deal coupon);

    Single get();
}
