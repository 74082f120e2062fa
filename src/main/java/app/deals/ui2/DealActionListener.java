/*
 * Callbacks a deal list raises for user actions on deals, tab ads and giveaways;
 * onDealActionClicked also passes a flag and the view that was clicked.
 */
package app.deals.ui2;

import android.view.View;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Giveaway;
import jalmelia.coupon.model.content.tabad.ClickableTabAd;

public interface DealActionListener {

    void onDealOpened(Deal d);

    void onDealSaved(Deal d);

    void onDealShared(Deal d);

    void onDealHidden(Deal d);

    void onTabAdClicked(ClickableTabAd clickableTabAd);

    void onGiveawayClicked(Giveaway giveaway);

    void onDealActionClicked(boolean z, Deal d, View view);
}
