package app.restaurant.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Looks up the five child views once per holder so that binding does no view searches. Both
 * list_item_restaurant and list_item_restaurant_grid must contain all five IDs, because
 * RestaurantDelegate inflates either one into this holder.
 */
public final class RestaurantViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView addressView;
    public final ImageView imageView;
    public final TextView savingsView;
    public final TextView distanceView;

    public RestaurantViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(R.id.restaurantNameTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // The cast throws ClassCastException if the layout declares a different view type under
        // this ID.
        this.nameView = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.restaurantAddressTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.addressView = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.restaurantImageImageView);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.imageView = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.restaurantSavingsTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.savingsView = (TextView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.restaurantDistanceTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.distanceView = (TextView) findViewById5;
    }

    public final TextView getAddressView() {
        return this.addressView;
    }

    public final TextView getDistanceView() {
        return this.distanceView;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final TextView getSavingsView() {
        return this.savingsView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }
}
