package jalmelia.coupon.feature.content.groupon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import app.settings2.AppPreferences;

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
public class GrouponFeedFragment extends Fragment {
    private final List<GrouponDeal> deals = new ArrayList<>();
    private final DealsAdapter adapter = new DealsAdapter();
    private View loading;
    private RecyclerView list;
    private TextView empty;
    private Subscription subscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading = view.findViewById(R.id.content_loading);
        list = view.findViewById(R.id.content_list);
        empty = view.findViewById(R.id.content_error);
        empty.setText(R.string.groupon_feed_empty);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);

        NewLayoutActivity activity = (NewLayoutActivity) requireActivity();
        List banners = activity.getGrouponBanners();
        if (banners != null && !banners.isEmpty()) {
            showDeals(banners);
        }
        String feedUrl = GrouponDealsViewModel.Companion.readFeedUrl(AppPreferences.getInstance(requireContext()));
        if (feedUrl == null) {
            showDeals(new ArrayList(deals));
            return;
        }
        subscription = activity.grouponRepository.loadFeed(feedUrl, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showDeals((List) result), error -> {
                    Logger.logException((Throwable) error);
                    showDeals(new ArrayList(deals));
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

    public final void showDeals(List result) {
        deals.clear();
        deals.addAll(result);
        adapter.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
        list.setVisibility(deals.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(deals.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void openDeal(GrouponDeal deal) {
        startActivity(ShopAndCheckoutActivity.Companion.createIntent(deal.getUrl(), deal.getTitle(), requireContext()));
    }

    public final class DealsAdapter extends RecyclerView.Adapter<DealsAdapter.RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(deals.get(position));
        }

        @Override
        public int getItemCount() {
            return deals.size();
        }

        public final class RowHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView title;
            private final TextView subtitle;

            RowHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.content_row_image);
                title = itemView.findViewById(R.id.content_row_title);
                subtitle = itemView.findViewById(R.id.content_row_subtitle);
            }

            void bind(GrouponDeal deal) {
                title.setText(deal.getTitle());
                subtitle.setText(itemView.getContext().getString(R.string.groupon_deal_price,
                        deal.getPriceWithDiscount(), deal.getPriceOriginal()));
                Glide.with(image).load(deal.getImage()).placeholder(R.drawable.default_item_image).into(image);
                itemView.setOnClickListener(v -> openDeal(deal));
            }
        }
    }
}
