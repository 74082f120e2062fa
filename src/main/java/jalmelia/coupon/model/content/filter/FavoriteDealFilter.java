/*
 * Keeps only deals from favorite merchants: it returns true, filtering the deal out, when the deal
 * has no merchant name or when the lowercased merchant name is not a key of the map.
 */
package jalmelia.coupon.model.content.filter;

import java.util.Locale;
import java.util.Map;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Note;
import jalmelia.coupon.model.content.ContentFilter;

public class FavoriteDealFilter implements ContentFilter<Deal> {

    private final Map<String, Note> favoriteDealMap;

    public FavoriteDealFilter(final Map<String, Note> favoriteDealMap) {
        this.favoriteDealMap = favoriteDealMap;
    }

    @Override
    public boolean filter(final Deal deal) {
        return !deal.hasMerchantName() ||
                !favoriteDealMap.containsKey(deal.getMerchant().getName().toLowerCase(Locale.getDefault()));
    }
}
