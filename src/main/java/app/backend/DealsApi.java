package app.backend;

import java.util.Date;

import rx.Completable;
import rx.Observable;

public interface DealsApi {
    Observable getDeal(long dealId);

    /**
     * Returns nothing, so callers get no completion or error signal.
     */
    void markViewed(long dealId);

    Observable getDealDetails(long dealId, boolean forceRefresh);

    Observable postComment(long dealId, String text, Date date);

    Observable searchDeals(String query);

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
