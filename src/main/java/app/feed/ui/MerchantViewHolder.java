/*
 * Base holder for merchant rows that looks up the shared container, title, address and icon views
 * by id on first use. Each lookup is wrapped in a Kotlin lazy value, so later getter calls return
 * the cached view. Subclass layouts must contain these ids, or the getters return null.
 */
package app.feed.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import jalmelia.coupon.R;

public abstract class MerchantViewHolder extends RecyclerView.ViewHolder {

	public final Lazy containerView;
	public final Lazy titleView;
	public final Lazy addressView;
	public final Lazy iconView;

	public MerchantViewHolder(@NonNull View view) {
		super(view);
		// The lambdas capture the inflated view, so no lookup runs in the constructor; each runs
		// once, on its getter's first call.
		containerView = LazyKt.lazy(() -> findContainer(view));
		titleView = LazyKt.lazy(() -> findTitle(view));
		addressView = LazyKt.lazy(() -> findAddress(view));
		iconView = LazyKt.lazy(() -> findIcon(view));
	}

	public static View findContainer(View view) {
		return view.findViewById(R.id.container);
	}

	public static TextView findTitle(View view) {
		return view.findViewById(R.id.title);

	}

	public static TextView findAddress(View view) {
		return view.findViewById(R.id.address);

	}

	public static ImageView findIcon(View view) {
		return view.findViewById(R.id.icon);
	}

	public final View getContainer() {
		return (View) containerView.getValue();
	}

	public final TextView getTitle() {
		return (TextView) titleView.getValue();
	}

	public final TextView getAddress() {
		return (TextView) addressView.getValue();
	}

	public final ImageView getIcon() {
		return (ImageView) iconView.getValue();
	}
}
