/*
 * Read-only view of a grocery item and its category id.
 */
package jalmelia.coupon.model.applist;

public interface GroceryItem {

    long getId();

    long getCategoryId();

    String getName();
}
