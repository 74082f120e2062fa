package jalmelia.coupon.feature.content.groupon.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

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

import presentation.GrouponDealsViewState;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The DAILY_DEALS tab of the main screen: the daily deals of the feed address the user's area
 * stored (GrouponDealsViewModel.readFeedUrl), first page, loaded through the main screen's
 * GrouponRepository, or, before any area is stored, the deals of GrouponDealsViewModel's feed for
 * the user's location; until they arrive the banners the screen already holds are shown. Each row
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
            // No area stored yet: the view model names it from the user's location and stores it.
            GrouponDealsViewModel model = new ViewModelProvider(this,
                    new ViewModelProvider.AndroidViewModelFactory(requireActivity().getApplication())).get(GrouponDealsViewModel.class);
            model.getState().observe(getViewLifecycleOwner(), state -> render((GrouponDealsViewState) state));
            model.selectCategory(null);
            return;
        }
        subscription = activity.grouponRepository.loadFeed(feedUrl, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show((List) result), error -> {
                    Logger.logException(error);
                    show(new ArrayList(items));
                });
    }

    /** The deals of the view model's feed once there are any; an error shows its message. */
    private void render(GrouponDealsViewState state) {
        List deals = new ArrayList();
        if (state.isLoaded() && state.getItems() != null) {
            for (Object item : state.getItems()) {
                if (item instanceof GrouponDeal) deals.add(item);
            }
        }
        if (!deals.isEmpty()) {
            show(deals);
        } else if (state.isError()) {
            if (state.getErrorMessage() != null) state.getErrorMessage().applyTo(empty);
            show(new ArrayList(items));
        }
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
