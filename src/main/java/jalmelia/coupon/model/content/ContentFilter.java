/*
 * A single check on one item that returns true when that item is to be filtered out.
 */
package jalmelia.coupon.model.content;

public interface ContentFilter<T> {
    boolean filter(final T deal);
}
