/*
 * Six filter choices, each pairing its constant with a capitalized label kept in name.
 */
package jalmelia.coupon.model;

public enum Filter {
    RESTAURANTS("Restaurants"),
    STORES("Stores"),
    EXPIRATION("Expiration"),
    FAVORITE("Favorite"),
    OTHER("Other"),
    NONE("None");

    final String name;

    Filter(String name) {
        this.name = name;
    }
}
