/*
 * Never filters anything, since it always returns false; it is used for its side effect of marking
 * every deal as weekly when built for the matchups category.
 */
package jalmelia.coupon.model.content.filter;

import app.log.Logger;

import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.content.ContentFilter;

/**
 * Marks the deal as weekly (matchup) when the category desired is matchups.
 */
public class MatchupDealFilter implements ContentFilter<Deal> {

    private static final String TAG = MatchupDealFilter.class.getSimpleName();

    private final boolean isMatchupCategory;

    public MatchupDealFilter(final Category category) {
        // Calling equals on the constant means a null category simply yields false.
        isMatchupCategory = Category.MATCHUPS.equals(category);
    }

    @Override
    public boolean filter(final Deal coupon) {
        if (isMatchupCategory) {
            coupon.setWeeklyCoupon(true);
            Logger.debug(TAG, "Setting coupon as weekly: " + coupon);
        }
        return false;
    }
}
