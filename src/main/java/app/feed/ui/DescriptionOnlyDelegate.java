/*
 * Binds a merchant row that shows the text of its only coupon instead of an image.
 * MerchantDelegate fills the shared header first, and tapping the row selects that coupon through
 * the presenter.
 */
package app.feed.ui;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.localfeed.LocalFeedPresenter;
import app.ui.inflation.ViewExtensions;

import image.ImageLoader;

import jalmelia.coupon.model.localfeed.LocalMerchant;

public final class DescriptionOnlyDelegate extends MerchantDelegate {

	public final LocalFeedPresenter presenter;

	public DescriptionOnlyDelegate(ImageLoader imageLoader, LocalFeedPresenter presenter) {
		super(imageLoader, presenter);
		this.presenter = presenter;
	}

	@Override
	public void bindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
		bindDescription((LocalMerchant) item, (DescriptionViewHolder) viewHolder);
	}

	@Override
	public DescriptionViewHolder createViewHolder(ViewGroup parent) {
		return new DescriptionViewHolder(ViewExtensions.inflate(parent, 2131558647));
	}

	public void bindDescription(LocalMerchant item, DescriptionViewHolder viewHolder) {
		super.bindMerchant(item, viewHolder);

		TextView descriptionView = viewHolder.getDescriptionView();
		// Index 0 is read without a check; DelegateFactory picks this type only for merchants with
		// exactly one coupon, and an empty list would throw here.
		descriptionView.setText(item.getCoupons().get(0).getDescription());

		// The row listener is replaced on each bind, so a recycled holder selects the merchant
		// bound now.
		viewHolder.itemView.setOnClickListener(v -> onDescriptionClick(item));
	}

	private void onDescriptionClick(LocalMerchant item) {
		presenter.onCouponSelected(item.getCoupons().get(0));
	}

}
