/*
 * Holds the five views of a restaurant row, found once by id when the holder is built, so that
 * RestaurantDelegate can fill them on each bind without searching the view tree.
 * RestaurantDelegate inflates both its grid and its list layout into this holder, so each layout
 * must contain all five ids with matching view types.
 */
package app.restaurant.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class RestaurantViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView addressView;
    public final ImageView imageView;
    public final TextView savingsView;
    public final TextView distanceView;

    public RestaurantViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // A missing id makes the null check throw, and a view of another type makes the cast fail,
        // so a layout that lacks any of these views cannot be used to build the holder.
        View name = itemView.findViewById(R.id.restaurantNameTextView);
        Intrinsics.checkNotNullExpressionValue(name, "findViewById(...)");
        this.nameView = (TextView) name;
        View address = itemView.findViewById(R.id.restaurantAddressTextView);
        Intrinsics.checkNotNullExpressionValue(address, "findViewById(...)");
        this.addressView = (TextView) address;
        View image = itemView.findViewById(R.id.restaurantImageImageView);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.imageView = (ImageView) image;
        View savings = itemView.findViewById(R.id.restaurantSavingsTextView);
        Intrinsics.checkNotNullExpressionValue(savings, "findViewById(...)");
        this.savingsView = (TextView) savings;
        View distance = itemView.findViewById(R.id.restaurantDistanceTextView);
        Intrinsics.checkNotNullExpressionValue(distance, "findViewById(...)");
        this.distanceView = (TextView) distance;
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
