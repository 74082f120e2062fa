/*
 * Screen contract for a grocery list's items and the deals related to them, together with its
 * loading, empty-state and error views.
 */
package app.valroto;

import presentation.EmptyView;
import app.ui.base.EmptyStateView2;

import base.AppListsView;

import android.util.LongSparseArray;

import java.util.Collection;

import jalmelia.coupon.model.Deal;

public interface ValroToView extends AppListsView, EmptyView, EmptyStateView2 {

    int getItemCount();

    void showItems(Collection items, Collection relatedCoupons);

    void showDeal(Deal deal);

    void setErrorVisible(boolean value);

    void openListDetails(long groceryListId);

    /**
     * Keyed by grocery item id; each value is a list of deals whose titles contain that item's
     * name.
     */
    void showRelatedCoupons(LongSparseArray relatedCoupons);
}
