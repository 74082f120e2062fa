/*
 * Chooses which merchant row layout the feed uses and builds the delegate for it. getViewType
 * classifies a LocalMerchant by its coupons into a DisplayType number, and createDelegate maps
 * that number back to a delegate that shares this factory's ImageLoader and presenter.
 */
package app.feed.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.localfeed.LocalFeedPresenter;
import app.ui.adapter.ViewDelegate;

import image.ImageLoader;

import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.localfeed.LocalMerchant;

public final class DelegateFactory implements ViewDelegate.DelegateFactory {

	public final ImageLoader imageLoader;
	public final LocalFeedPresenter presenter;

	public DelegateFactory(ImageLoader imageLoader, LocalFeedPresenter presenter) {
		this.imageLoader = imageLoader;
		this.presenter = presenter;
	}

	@Override
	public int getViewType(Object item) {
		// Every item must be a LocalMerchant; anything else throws ClassCastException.
		LocalMerchant restaurant = (LocalMerchant) item;
		return resolveType(restaurant);
	}

	@Override
	public ViewDelegate createDelegate(int viewType) {
		if (viewType == DisplayType.SCROLLABLE.getType()) {
			return new ScrollableDelegate(imageLoader, presenter);
		} else if (viewType == DisplayType.DESCRIPTION_ONLY.getType()) {
			return new DescriptionOnlyDelegate(imageLoader, presenter);
		} else {
			// SINGLE_IMAGE and any unknown type number both end up here.
			return new SingleImageDelegate(imageLoader, presenter);
		}
	}

	public int resolveType(@NonNull LocalMerchant merchant) {
		// Exactly one coupon gives DESCRIPTION_ONLY if its picture is null or empty and
		// SINGLE_IMAGE otherwise; zero coupons or two and more give SCROLLABLE.
		if (merchant.getCoupons().size() == 1) {
			LocalDeal coupon = merchant.getCoupons().get(0);
			if (TextUtils.isEmpty(coupon.getPicture())) {
				return DisplayType.DESCRIPTION_ONLY.getType();
			}
			return DisplayType.SINGLE_IMAGE.getType();
		} else {
			return DisplayType.SCROLLABLE.getType();
		}
	}


	public enum DisplayType {
		SCROLLABLE(1),
		SINGLE_IMAGE(2),
		DESCRIPTION_ONLY(3);

		private final int type;

		DisplayType(int type) {
			this.type = type;
		}

		public final int getType() {
			return type;
		}
	}
}
