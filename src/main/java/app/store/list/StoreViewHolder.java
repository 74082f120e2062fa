package app.store.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import z8.t_2;

/**
 * Holds the store name and logo views. list_item_brand must contain both IDs.
 */
public final class StoreViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final ImageView logoView;

    public StoreViewHolder(View itemView) {
        super(itemView);
        t_2.g(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.storeNameTextView);
        t_2.f(findViewById, "findViewById(...)");
        // The cast throws ClassCastException if the layout uses another view type for this ID.
        this.nameView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.storeIconImageView);
        t_2.f(findViewById2, "findViewById(...)");
        this.logoView = (ImageView) findViewById2;
    }

    public final ImageView getLogoView() {
        return this.logoView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }
}
