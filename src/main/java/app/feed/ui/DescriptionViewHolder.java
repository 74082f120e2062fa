package app.feed.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import kotlin.Lazy;
import kotlin.LazyKt;

import jalmelia.coupon.R;

/**
 * Merchant row of DescriptionOnlyDelegate: the merchant views plus the text of its only coupon.
 */
public final class DescriptionViewHolder extends MerchantViewHolder {

	public final Lazy descriptionView;

	public DescriptionViewHolder(@NonNull View view) {
		super(view);
		descriptionView = LazyKt.lazy(() -> view.findViewById(R.id.description));
	}

	public final TextView getDescriptionView() {
		return (TextView) descriptionView.getValue();
	}
}
