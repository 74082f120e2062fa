/*
 * Returns true for deals lacking the given tag; the tag is lowercased once in the constructor with
 * the default locale.
 */
package jalmelia.coupon.model.content.filter;

import java.util.Locale;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.content.ContentFilter;

public class TagDealFilter implements ContentFilter<Deal> {

    private final String tag;

    public TagDealFilter(final String tag) {
        this.tag = tag.toLowerCase(Locale.getDefault());
    }

    @Override
    public boolean filter(final Deal coupon) {
        return !coupon.hasTag(tag);
    }
}
