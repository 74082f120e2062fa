package app.feed.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import l8.h_2;
import l8.i_2;

import jalmelia.coupon.R;

/**
 * Base holder for merchant rows. The layout must contain the container, title, address and icon
 * ids.
 */
public abstract class MerchantViewHolder extends RecyclerView.ViewHolder {

	public final h_2 containerView;
	public final h_2 titleView;
	public final h_2 addressView;
	public final h_2 iconView;

	public MerchantViewHolder(@NonNull View view) {
		super(view);
		containerView = i_2.b(() -> findContainer(view));
		titleView = i_2.b(() -> findTitle(view));
		addressView = i_2.b(() -> findAddress(view));
		iconView = i_2.b(() -> findIcon(view));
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
		// findViewById returns null for an id missing from the layout. The getters cast without
		// checking.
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
