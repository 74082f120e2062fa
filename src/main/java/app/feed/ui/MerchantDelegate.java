/*
 * Shared base for the merchant row delegates. It fills the title, icon and address from a
 * LocalMerchant, shows a call container when a phone is found and sends taps on it to the
 * presenter. Subclasses call bindMerchant first and then bind their own coupon area.
 */
package app.feed.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.localfeed.LocalFeedPresenter;
import app.ui.adapter.ViewDelegate;

import image.ImageLoader;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import jalmelia.coupon.R;
import jalmelia.coupon.model.localfeed.LocalDeal;
import jalmelia.coupon.model.localfeed.LocalMerchant;
import jalmelia.coupon.model.localfeed.Option;

public abstract class MerchantDelegate implements ViewDelegate {

	public static final int PLACEHOLDER_IMAGE_RES = R.drawable.ic_shop_new;

	public final ImageLoader imageLoader;
	public final LocalFeedPresenter presenter;

	public MerchantDelegate(ImageLoader imageLoader, LocalFeedPresenter presenter) {
		this.imageLoader = imageLoader;
		this.presenter = presenter;
	}

	public void bindMerchant(LocalMerchant item, MerchantViewHolder viewHolder) {
		TextView titleView = viewHolder.getTitle();
		titleView.setText(item.getName());

		ImageView iconView = viewHolder.getIcon();
		bindIcon(item.getIconUrl(), iconView);

		TextView addressView = viewHolder.getAddress();
		bindAddress(item.getDisplayAddress(), addressView);

		View containerView = viewHolder.getContainer();
		bindCoupons(item, containerView);
	}

	/**
	 * Gathers each option's phone from all coupons in order and keeps the first non-empty one; for
	 * options with phones "" then "x", the call target is "x".
	 */
	public final void bindCoupons(LocalMerchant item, View containerView) {
		List<String> phones = item.getCoupons().stream()
				.map(LocalDeal::getOptions)
				.flatMap(Collection::stream)
				.map(Option::getPhone)
				.collect(Collectors.toList());
		String phone = phones.stream().filter(it -> !TextUtils.isEmpty(it)).findFirst().orElse(null);

		// With no phone the container is GONE, so it takes no space in the row.
		containerView.setVisibility(phone == null ? View.GONE : View.VISIBLE);
		// The listener is only set when a phone exists; a recycled row hidden here keeps its old
		// listener but cannot be tapped while GONE.
		if (phone != null) {
			containerView.setOnClickListener(v -> onCallClick(phone));
		}
	}

	private void onCallClick(String phone) {
		presenter.onPhoneEntered(phone);
	}

	public final void bindAddress(String address, TextView addressView) {
		addressView.setText(address);
		// A null or empty address hides the view rather than leaving a blank line.
		addressView.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
	}

	public final void bindIcon(String iconUrl, ImageView iconView) {
		// Without a URL the placeholder drawable is set directly, which also replaces any icon
		// left from a recycled row.
		if (TextUtils.isEmpty(iconUrl)) {
			iconView.setImageResource(PLACEHOLDER_IMAGE_RES);
		} else {
			imageLoader.load(iconUrl, iconView);
		}
	}
}
