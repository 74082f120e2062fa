/*
 * Assigns the given RegularListPresenter to the activity's presenter field, replacing any
 * presenter already set.
 */
package app.coupon.regularlist;

import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;

public abstract class RegularListDetailsInjector {

    public static void injectPresenter(
            final RegularListDetailsActivity detailsActivity,
            final RegularListPresenter presenter) {
        detailsActivity.presenter = presenter;
    }
}
