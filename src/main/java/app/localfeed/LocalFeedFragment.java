package app.localfeed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;

import app.di.AppComponent;
import app.feed.ui.DelegateFactory;
import app.ui.adapter.FeedAdapter;
import image.ImageLoader;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.model.localfeed.LocalDeal;
import base.BasePresenter;

/**
 * The nearby coupons screen: the presenter loads the merchants around the user's location and this
 * view lists them (one row type per merchant, from DelegateFactory), shows loading, the empty state
 * and opens a selected coupon or a phone number. Pull to refresh asks for a fresh network location.
 */
public class LocalFeedFragment extends Fragment implements LocalFeedView {

    // Set by LocalFeedBinder from the app component's inject(LocalFeedFragment).
    LocalFeedPresenter presenter;
    ImageLoader imageLoader;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView list;
    private View progress;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private FeedAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        AppComponent.from(context).inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_feed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.local_feed_refresh);
        list = view.findViewById(R.id.local_feed_list);
        progress = view.findViewById(R.id.local_feed_progress);
        emptyView = view.findViewById(R.id.local_feed_empty);
        emptyImage = view.findViewById(R.id.local_feed_empty_image);
        emptyText = view.findViewById(R.id.local_feed_empty_text);

        adapter = new FeedAdapter(new DelegateFactory(imageLoader, presenter), null, null);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> presenter.onRefresh());
        ((BasePresenter) presenter).attachView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onDestroyView() {
        ((BasePresenter) presenter).detachView();
        super.onDestroyView();
    }

    @Override
    public void showDeals(final Collection brands) {
        adapter.submitList(new ArrayList(brands));
    }

    /** A coupon opens the coupon details screen, as a deal of the main feed does. */
    @Override
    public void showCoupon(final LocalDeal coupon) {
        Intent intent = new Intent(requireContext(), NewLayoutDetailsSecondActivity.class);
        intent.putExtra("deal", (Parcelable) coupon);
        startActivity(intent);
    }

    @Override
    public void showPhone(@NonNull final String phone) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void hideProgress() {
        refreshLayout.setRefreshing(false);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
        // A pull to refresh shows its own indicator; the centre one is for the other loads.
        progress.setVisibility(loading && !refreshLayout.isRefreshing() ? View.VISIBLE : View.GONE);
        if (!loading) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        list.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Zero stands for "none" (the presenter passes 0 for the image and action it has not). */
    @Override
    public void showMessage(int messageRes, int imageRes, int actionRes) {
        if (messageRes != 0) {
            emptyText.setText(messageRes);
        }
        if (imageRes != 0) {
            emptyImage.setImageResource(imageRes);
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }
}
