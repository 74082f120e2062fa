/*
 * Empty final class holding no state; it cannot be subclassed.
 */
package jalmelia.coupon.model.content;

public final class Category {
}
