package app.grocery;

import rx.Observable;

import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;

/**
 * What the grocery item pick screen (GroceryItemPickActivity) and its adapter ask of their
 * presenter: which list items are added to, the search query, and the taps on items and categories.
 * AppModule3 provides GroceryItemPickPresenterImpl for it.
 */
public interface GroceryItemPickPresenter {
    void setListId(long listId);

    void bindSearchQuery(Observable searchQuery);

    void search(String query);

    void refresh();

    void showLoading();

    void showEmptyState();

    boolean isItemSelected(GroceryItem item);

    void toggleItem(GroceryItem item);

    void onCategorySelected(GroceryCategory category);
}
