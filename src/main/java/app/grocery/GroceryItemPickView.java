package app.grocery;

import java.util.List;
import java.util.Map;

import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;

/**
 * What the grocery item pick presenter asks of its screen (GroceryItemPickActivity): the items by
 * category, the loading, list and empty states, messages, voice search and the add dialogs.
 */
public interface GroceryItemPickView {
    void setEmptyVisible(boolean visible);

    void setLoading(boolean loading);

    void clearItems();

    void setListVisible(boolean visible);

    void showMessage(int messageResId);

    void setEmptyState(int iconResId, int primaryResId, int secondaryResId);

    /** Offers to add a category (no items matched). */
    void showEmptyMessage();

    void expandCategories();

    void showItemsByCategory(Map<GroceryCategory, List<GroceryItem>> categoryItemMap);

    void showItemAdded(GroceryItem item);

    /** Starts voice search. */
    void showProgress();

    /** Offers to add a new item to the category with this id and name. */
    void showNewCategory(long positionId, String positionName);
}
