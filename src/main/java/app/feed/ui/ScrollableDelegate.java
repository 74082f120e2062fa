/*
 * Binds a merchant row that holds a nested RecyclerView of the merchant's coupons. After the
 * shared header is bound, a new CouponsAdapter over a copy of the coupon list is attached, and a
 * tapped coupon is passed on to the presenter.
 */
package app.feed.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.localfeed.LocalFeedPresenter;
import app.ui.inflation.ViewExtensions;

import image.ImageLoader;

import java.util.ArrayList;

import kotlin.Unit;

import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.localfeed.LocalMerchant;

public final class ScrollableDelegate extends MerchantDelegate {

	final public ImageLoader imageLoader;
	final public LocalFeedPresenter presenter;

	public ScrollableDelegate(ImageLoader imageLoader, LocalFeedPresenter presenter) {
		super(imageLoader, presenter);
		this.imageLoader = imageLoader;
		this.presenter = presenter;
	}

	@Override
	public void bindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
		bindScrollable((LocalMerchant) item, (ScrollableViewHolder) viewHolder);
	}

	@Override
	public ScrollableViewHolder createViewHolder(ViewGroup parent) {
		return new ScrollableViewHolder(ViewExtensions.inflate(parent, 2131558647));
	}

	public void bindScrollable(@NonNull LocalMerchant merchant, @NonNull ScrollableViewHolder viewHolder) {
		super.bindMerchant(merchant, viewHolder);

		RecyclerView recyclerView = viewHolder.getRecyclerView();
		// A new adapter is built on each bind, and the ArrayList copy keeps later changes to the
		// merchant's own list out of it.
		recyclerView.setAdapter(new CouponsAdapter(imageLoader, new ArrayList<>(merchant.getCoupons()), coupon -> onCouponSelected((LocalDeal) coupon)));
	}

	private Unit onCouponSelected(LocalDeal coupon) {
		presenter.onCouponSelected(coupon);
		// The adapter's callback is a Kotlin Function1, so the bridge must return Unit.
		return Unit.INSTANCE;
	}
}
