/*
 * Read-only view of a grocery category: id, name and int color.
 */
package jalmelia.coupon.model.applist;

public interface GroceryCategory {

    long getId();

    String getName();

    int getColor();
}
