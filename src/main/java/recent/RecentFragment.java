/*
 * RECENT tab. Each onResume gets the RecentlyViewedRepository from AppComponent, reads the list on
 * an io thread and shows it on the main thread. onPause cancels a read that is still running, so
 * its result is not shown after the tab pauses. A failed read is logged and shown as an empty
 * list.
 */
package recent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import app.log.Logger;
import app.ui.base.ContentListFragment;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.model.Deal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The RECENT tab of the main screen: the deals the user opened last, as RecentlyViewedRepository
 * keeps them, read again each time the tab shows; a tap opens the deal's details again.
 */
public class RecentFragment extends ContentListFragment<Deal> {
    /**
     * Set in onResume and cleared in onPause, so at most one read is live at a time.
     */
    private Subscription subscription;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        empty.setText(R.string.recent_empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecentlyViewedRepository repository = AppComponent.from(requireContext()).getRecentlyViewedRepository();
        subscription = repository.get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show((List) result), error -> {
                    // On failure an empty list is shown, so the tab looks the same as when nothing
                    // was viewed.
                    Logger.logException((Throwable) error);
                    show(new ArrayList());
                });
    }

    @Override
    public void onPause() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onPause();
    }

    @Override
    protected void bindRow(Deal deal, RowHolder row) {
        // Each row's click opens the deal bound to that row.
        row.bind(deal.getLargeFallbackPicture(), deal.getTitle(), deal.getMerchantName(), v -> openDeal(deal));
    }

    public final void openDeal(Deal deal) {
        Intent intent = new Intent(requireContext(), NewLayoutDetailsSecondActivity.class);
        // The deal travels as a Parcelable under the key "deal", which the details screen must
        // read back under the same key.
        intent.putExtra("deal", (Parcelable) deal);
        startActivity(intent);
    }
}
