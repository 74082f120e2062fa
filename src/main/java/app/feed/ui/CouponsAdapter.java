/*
 * Shows a merchant's coupons as a RecyclerView list, inflating each item from item_coupon and
 * loading the coupon's picture through the ImageLoader. Tapping an item hands that LocalDeal to
 * the callback given at construction. SpacingItemDecoration pads the items so the first and last
 * get the outer margin on their outer side, while neighbours split the inner gap between them.
 */
package app.feed.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.CouponUtils;
import app.ui.inflation.ViewExtensions;

import image.ImageLoader;

import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.model.localfeed.LocalDeal;

import kotlin.jvm.functions.Function1;

public final class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponViewHolder> {

	public final ImageLoader imageLoader;
	/**
	 * Stored as given; its size drives getItemCount, so changing it without notifying the adapter
	 * leaves the view out of step.
	 */
	public final List<LocalDeal> coupons;
	public final Function1 onCouponClick;

	public CouponsAdapter(ImageLoader imageLoader, List<LocalDeal> content, Function1 onCouponClick) {
		this.imageLoader = imageLoader;
		this.coupons = content;
		this.onCouponClick = onCouponClick;
	}

	@NonNull
	@Override
	public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new CouponViewHolder(ViewExtensions.inflate(parent, R.layout.item_coupon));
	}

	@Override
	public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
		bindCoupon(holder, position);
	}

	@Override
	public int getItemCount() {
		return coupons.size();
	}

	public final LocalDeal getCoupon(int position) {
		return coupons.get(position);
	}

	public void bindCoupon(@NonNull CouponViewHolder holder, int position) {
		LocalDeal coupon = getCoupon(position);
		// A new listener is set on every bind, so a recycled holder reports the coupon bound at
		// this position, not the one it showed before.
		holder.itemView.setOnClickListener(v -> handleCouponClick(coupon));

		ImageView image = holder.getImage();
		imageLoader.load(coupon.getPicture(), image);
	}

	private void handleCouponClick(LocalDeal coupon) {
		onCouponClick.invoke(coupon);
	}

	public static final class CouponViewHolder extends RecyclerView.ViewHolder {

		public final ImageView image;

		public CouponViewHolder(@NonNull View view) {
			super(view);
			image = view.findViewById(R.id.image_view);
		}

		public final ImageView getImage() {
			return image;
		}
	}

	public static final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

		public static final float outerSpacing = 10f;
		public static final float innerSpacing = 15f;

		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			RecyclerView.Adapter<?> adapter = parent.getAdapter();
			if (adapter != null) {
				int outer = CouponUtils.dpToPx(view.getContext(), outerSpacing);
				int inner = CouponUtils.dpToPx(view.getContext(), innerSpacing);
				// NO_POSITION (-1) is returned for a view without an adapter position, which
				// counts as neither first nor last unless the adapter is empty.
				int position = parent.getChildAdapterPosition(view);
				int itemCount = adapter.getItemCount();

				boolean isFirst = position == 0;
				boolean isLast = position == itemCount - 1;

				// Top and bottom always get the outer spacing; only the horizontal sides depend on
				// position.
				outRect.top = outRect.bottom = outer;
				// inner / 2 is integer division, so an odd pixel count loses one pixel in each
				// shared gap; a lone item is both first and last and gets the outer spacing on
				// both sides.
				outRect.left = isFirst ? outer : inner / 2;
				outRect.right = isLast ? outer : inner / 2;
			}
		}
	}
}
