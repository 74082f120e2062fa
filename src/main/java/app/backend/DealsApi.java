package app.backend;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.model.applist.GroceryItem;
import jalmelia.coupon.model.applist.GroceryListItem;
import jalmelia.coupon.model.applist.RegularListItem;

import rx.Completable;
import rx.Observable;

public interface DealsApi {
    /**
     * The deal endpoints of the deals backend. No class of the tree implements or calls them; they
     * stand apart so that the list store, which implements the list members below, need not.
     */
    interface Deals {
    Observable getDeal(long dealId);

    /**
     * Returns nothing, so callers get no completion or error signal.
     */
    void markViewed(long dealId);

    Observable getDealDetails(long dealId, boolean forceRefresh);

    Observable postComment(long dealId, String text, Date date);

    Observable getComments(long dealId, boolean forceRefresh);

    Observable getFavoriteIds();

    Observable getDealIds(int page, String query);

    /**
     * Replies are paged by limit and the before date, not by page number.
     */
    Observable getReplies(long dealId, long commentId, int limit, Date before);

    Observable reportDeal(long dealId, String reason);

    Observable getHotDealIds();

    Observable getNewDealIds();

    Observable getDeals(int page, String query);

    Observable getStore(long storeId);

    Observable getRating(long dealId);

    Observable getCoupon(long dealId);

    /**
     * Like markViewed, gives callers no result to observe.
     */
    void vote(long dealId, long userId);

    Observable getStoreByName(String name);

    /**
     * Unlike setLiked, this reports completion or failure to the caller.
     */
    Completable setFavorite(long dealId, boolean favorite);

    void setLiked(long dealId, boolean liked);

    Observable getCategoryIds();
    }

    // The shopping-list members: ShoppingListRepository (the implementation AppModule3 provides)
    // overrides these, and the list screens and dialogs call them.
    Observable<AppList> searchDeals(String query);

    Observable<RegularListItem> addRedemption(long id, String dealName, Date date);

    Observable<Collection<GroceryCategory>> getRecentDeals();

    Observable<GroceryCategory> getDealsByCategory(int categoryId, String categoryName);

    Observable<AppList> getDealsPage(int categoryId, String sortBy);

    Observable<AppList> getDealDetail(long dealId);

    Observable<Collection<RegularListItem>> getMerchant(long id);

    Observable<GroceryItem> getDealComments(long itemId, String listId);

    Observable<Integer> deleteRegularListItem(long id);

    Observable<GroceryListItem> addRating(long dealId, long merchantId, int rating, Date date);

    Observable<Collection<GroceryListItem>> getCouponCount(long merchantId);

    Observable<List<GroceryItem>> getDealDetailByName(String dealName);

    Observable<Integer> setDealNotified(long dealId, boolean isPurchased);

    void clearDeal(long dealId);

    void setNotificationEnabled(long dealId, boolean notificationEnabled);

    Completable updateNotification(long id, boolean notificationEnabled);

    void updateSortOrder(long listId, long itemId);

    Observable<Collection<AppList>> getFavorites();

    /**
     * Deletes list id with its items: the regular items when isRegular, else the grocery items.
     */
    Observable setFavorite(long listId, boolean isRegular);

    Observable<List<GroceryCategory>> getCategories();

    Observable<Collection<GroceryItem>> getAllDeals();
}
