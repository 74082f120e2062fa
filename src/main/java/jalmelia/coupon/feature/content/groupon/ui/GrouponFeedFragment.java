package jalmelia.coupon.feature.content.groupon.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.settings2.AppPreferences;
import app.ui.base.ContentListFragment;

import groupon.GrouponDealsViewModel;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.feature.content.groupon.model.GrouponDeal;
import jalmelia.coupon.ui.checkout.ShopAndCheckoutActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The DAILY_DEALS tab of the main screen: the daily deals of the feed address the user's area
 * stored (GrouponDealsViewModel.readFeedUrl), first page, loaded through the main screen's
 * GrouponRepository; until they arrive the banners the screen already holds are shown. Each row
 * shows the image, title and the discounted against the original price; a tap opens the deal in
 * the in-app shop screen.
 */
public class GrouponFeedFragment extends ContentListFragment<GrouponDeal> {
    private Subscription subscription;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        empty.setText(R.string.groupon_feed_empty);

        NewLayoutActivity activity = (NewLayoutActivity) requireActivity();
        List banners = activity.getGrouponBanners();
        if (banners != null && !banners.isEmpty()) {
            show(banners);
        }
        String feedUrl = GrouponDealsViewModel.Companion.readFeedUrl(AppPreferences.getInstance(requireContext()));
        if (feedUrl == null) {
            show(new ArrayList(items));
            return;
        }
        subscription = activity.grouponRepository.loadFeed(feedUrl, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show((List) result), error -> {
                    Logger.logException((Throwable) error);
                    show(new ArrayList(items));
                });
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void bindRow(GrouponDeal deal, RowHolder row) {
        row.bind(deal.getImage(), deal.getTitle(), requireContext().getString(R.string.groupon_deal_price,
                deal.getPriceWithDiscount(), deal.getPriceOriginal()), v -> openDeal(deal));
    }

    public final void openDeal(GrouponDeal deal) {
        startActivity(ShopAndCheckoutActivity.Companion.createIntent(deal.getUrl(), deal.getTitle(), requireContext()));
    }
}
