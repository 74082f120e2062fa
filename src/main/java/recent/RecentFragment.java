package recent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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

import app.di.AppComponent;
import app.log.Logger;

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
public class RecentFragment extends Fragment {
    private final List<Deal> deals = new ArrayList<>();
    private final RecentAdapter adapter = new RecentAdapter();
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
        empty.setText(R.string.recent_empty);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecentlyViewedRepository repository = AppComponent.from(requireContext()).getRecentlyViewedRepository();
        subscription = repository.get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showDeals((List) result), error -> {
                    Logger.logException((Throwable) error);
                    showDeals(new ArrayList());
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

    public final void showDeals(List result) {
        deals.clear();
        deals.addAll(result);
        adapter.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
        list.setVisibility(deals.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(deals.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void openDeal(Deal deal) {
        Intent intent = new Intent(requireContext(), NewLayoutDetailsSecondActivity.class);
        intent.putExtra("deal", (Parcelable) deal);
        startActivity(intent);
    }

    public final class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RowHolder> {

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

            void bind(Deal deal) {
                title.setText(deal.getTitle());
                subtitle.setText(deal.getMerchantName());
                Glide.with(image).load(deal.getLargeFallbackPicture()).placeholder(R.drawable.default_item_image).into(image);
                itemView.setOnClickListener(v -> openDeal(deal));
            }
        }
    }
}
