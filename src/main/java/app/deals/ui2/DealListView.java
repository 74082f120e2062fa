/*
 * Operations a deal-list screen exposes: adding deals (addItemsIfAbsent reports with a boolean),
 * looking up deals by position or by a string, updating a deal, holding the current query, and
 * showing a tab ad, banner or giveaway.
 */
package app.deals.ui2;

import java.util.Collection;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.FeedBanner;
import jalmelia.coupon.model.Giveaway;
import jalmelia.coupon.model.content.tabad.ClickableTabAd;

public interface DealListView {

    void addItems(Collection<Deal> items);

    boolean addItemsIfAbsent(Collection<Deal> items);

    void showTabAd(ClickableTabAd clickableTabAd);

    Deal getDeal(int i);

    void setQuery(String str);

    void updateDeal(Deal d);

    String getQuery();

    void showBanner(FeedBanner feedBanner);

    int indexOfItem(String str);

    void showGiveaway(Giveaway giveaway);
}
