/*
 * Holds a row whose one bound child is an ImageView, found by id at construction;
 * StoreAdapterDelegate loads a store's promo logo into it or clears it.
 */
package app.feed.coupon;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // A layout lacking this id fails here, when the holder is made.
        View viewFindViewById = itemView.findViewById(2131362407);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.imageView = (ImageView) viewFindViewById;
    }

    @NotNull
    public final ImageView getImageView() {
        return this.imageView;
    }
}
