/*
 * Binds a merchant row that shows its first coupon's picture under the shared header, loading it
 * through the ImageLoader. Tapping the row selects that coupon through the presenter.
 */
package app.feed.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.localfeed.LocalFeedPresenter;
import app.ui.inflation.ViewExtensions;

import image.ImageLoader;

import jalmelia.coupon.model.localfeed.LocalMerchant;

public final class SingleImageDelegate extends MerchantDelegate {

	public final ImageLoader imageLoader;
	public final LocalFeedPresenter presenter;

	public SingleImageDelegate(ImageLoader imageLoader, LocalFeedPresenter presenter) {
		super(imageLoader, presenter);
		this.imageLoader = imageLoader;
		this.presenter = presenter;
	}

	@Override
	public void bindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
		bindSingleImage((LocalMerchant) item, (SingleImageViewHolder) viewHolder);
	}

	@Override
	public SingleImageViewHolder createViewHolder(ViewGroup parent) {
		return new SingleImageViewHolder(ViewExtensions.inflate(parent, 2131558647));
	}

	public void bindSingleImage(LocalMerchant item, SingleImageViewHolder viewHolder) {
		super.bindMerchant(item, viewHolder);

		// Index 0 is read without a check; DelegateFactory picks this type only for exactly one
		// coupon with a non-empty picture.
		String imageUrl = item.getCoupons().get(0).getPicture();
		ImageView imageView = viewHolder.getImage();
		imageLoader.load(imageUrl, imageView);

		// The row listener is replaced on each bind, so a recycled holder selects the merchant
		// bound now.
		viewHolder.itemView.setOnClickListener(v -> onImageClick(item));
	}

	private void onImageClick(LocalMerchant item) {
		presenter.onCouponSelected(item.getCoupons().get(0));
	}
}
