package app.feed.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import jalmelia.coupon.R;

/**
 * Merchant row of ScrollableDelegate: the merchant views plus a horizontal list of its coupons
 * (CouponsAdapter). The list's layout is set once per holder; each bind only gives it a new
 * adapter.
 */
public final class ScrollableViewHolder extends MerchantViewHolder {

	public final Lazy recyclerView;

	public ScrollableViewHolder(@NonNull View view) {
		super(view);
		recyclerView = LazyKt.lazy(() -> findRecyclerView(view));
	}

	public static RecyclerView findRecyclerView(View view) {
		RecyclerView list = view.findViewById(R.id.recycler_view);
		list.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
		return list;
	}

	public final RecyclerView getRecyclerView() {
		return (RecyclerView) recyclerView.getValue();
	}
}
