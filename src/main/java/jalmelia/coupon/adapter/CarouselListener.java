package jalmelia.coupon.adapter;

import jalmelia.coupon.model.Deal;

/**
 * What DealAdapter's rows report to the screen that shows them. A screen that keeps favourites
 * itself (the carousel activity) hears of a deal whose favourite flag the user switched; a screen
 * that keeps them as store notes (the carousel fragment) is handed the deal to save or drop.
 * Each screen answers the one it uses.
 */
public interface CarouselListener {
    /** The user switched the deal's favourite flag; it holds the new value. */
    default void onFavoriteClicked(Deal deal) {
    }

    /** The user asked to keep (or drop) the deal as a favourite note of its store. */
    default void shareDeal(Deal deal) {
    }
}
