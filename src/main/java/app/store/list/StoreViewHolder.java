/*
 * Holds the name text view and logo image view of a store row, found once by id when StoreDelegate
 * creates the holder so each bind can reuse them.
 */
package app.store.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class StoreViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final ImageView logoView;

    public StoreViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The inflated layout must contain both ids with these view types, or construction fails
        // on the null check or the cast.
        View findViewById = itemView.findViewById(R.id.storeNameTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.nameView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.storeIconImageView);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.logoView = (ImageView) findViewById2;
    }

    public final ImageView getLogoView() {
        return this.logoView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }
}
