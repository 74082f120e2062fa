/*
 * Actions a grocery-list screen sends to its presenter, along with the lifecycle and error
 * handling it inherits.
 */
package app.valroto;

import base.ErrorView;

import lifecycle.LifecycleAware;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.applist.GroceryListItem;

public interface ValroToPresenter extends LifecycleAware, ErrorView {

    void onItemDeleted(GroceryListItem item);

    void reload();

    void showGroceryList();

    /**
     * Must be set before loading starts, since loading reads this id.
     */
    void setGroceryListId(long groceryListId);

    void onItemChecked(GroceryListItem item, boolean checked);

    void onDealSelected(Deal deal);
}
