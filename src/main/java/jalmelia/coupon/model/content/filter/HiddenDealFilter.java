/*
 * Returns true for a deal whose merchant has a non-empty name found in the hidden set; a deal with
 * no merchant or an empty name always passes.
 */
package jalmelia.coupon.model.content.filter;

import android.text.TextUtils;

import app.log.Logger;

import java.util.Set;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.content.ContentFilter;

public class HiddenDealFilter implements ContentFilter<Deal> {

    private static final String TAG = HiddenDealFilter.class.getSimpleName();

    private final Set<String> hiddenDeals;

    public HiddenDealFilter(final Set<String> hiddenDeals) {
        this.hiddenDeals = hiddenDeals;
    }

    @Override
    public boolean filter(final Deal coupon) {
        // The set lookup uses the name exactly as stored, without lowercasing, so its case must
        // match the entries.
        final boolean filter = ((coupon.getMerchant() != null &&
                !TextUtils.isEmpty(coupon.getMerchant().getName())
                && hiddenDeals.contains(coupon.getMerchant().getName())));
        if (filter) {
            Logger.debug(TAG, "Filtering our coupon: " + coupon);
        }
        return filter;
    }
}
