/*
 * Returns true for a deal without a URL, so that deal is filtered out, unless the filter was built
 * for the matchups category; there, every deal passes whether or not it has a URL.
 */
package jalmelia.coupon.model.content.filter;

import app.log.Logger;

import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.content.ContentFilter;

/**
 * Filters deals without a URL, except in the matchups category.
 */
public class EmptyUrlDealFilter implements ContentFilter<Deal> {

    private static final String TAG = EmptyUrlDealFilter.class.getSimpleName();

    private final Category category;

    public EmptyUrlDealFilter(final Category category) {
        this.category = category;
    }

    @Override
    public boolean filter(final Deal coupon) {
        // The category is fixed at construction, so one instance applies the same URL rule to
        // every deal.
        final boolean filter = (!coupon.hasUrl() && category != Category.MATCHUPS);
        if (filter) {
            Logger.debug(TAG, "Filtering our coupon: " + coupon);
        }
        return filter;
    }
}
