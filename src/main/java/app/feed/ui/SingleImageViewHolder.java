package app.feed.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import kotlin.Lazy;
import kotlin.LazyKt;

import jalmelia.coupon.R;

/**
 * Merchant row of SingleImageDelegate: the merchant views plus the picture of its only coupon.
 */
public final class SingleImageViewHolder extends MerchantViewHolder {

	public final Lazy imageView;

	public SingleImageViewHolder(@NonNull View view) {
		super(view);
		imageView = LazyKt.lazy(() -> view.findViewById(R.id.image));
	}

	public final ImageView getImage() {
		return (ImageView) imageView.getValue();
	}
}
