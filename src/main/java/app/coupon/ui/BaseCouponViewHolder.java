package app.coupon.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Left open so ExpandedViewHolder can change sizes and visibility after these lookups. The getters
 * are final.
 */
public class BaseCouponViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final View container;

    @NotNull
    public final TextView detailText;

    @NotNull
    public final View divider;

    @NotNull
    public final ImageView imageView;

    @NotNull
    public final TextView oldPriceText;

    @NotNull
    public final TextView priceText;

    @NotNull
    public final TextView badgeText;

    @NotNull
    public final TextView titleText;

    /**
     * All eight views are resolved once here. A missing id throws at construction, and an id bound
     * to the wrong view type throws on the cast. Any layout passed in must contain every id.
     */
    public BaseCouponViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(2131362905);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131362898);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.detailText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131362901);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.imageView = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(2131362900);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.divider = findViewById4;
        View findViewById5 = itemView.findViewById(2131362897);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.container = findViewById5;
        View findViewById6 = itemView.findViewById(2131362902);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.oldPriceText = (TextView) findViewById6;
        View findViewById7 = itemView.findViewById(2131362896);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.priceText = (TextView) findViewById7;
        View findViewById8 = itemView.findViewById(2131362904);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.badgeText = (TextView) findViewById8;
        // Set once because bind never touches paint flags. setPaintFlags replaces the whole flag
        // set rather than adding to it.
        this.oldPriceText.setPaintFlags(this.oldPriceText.getPaintFlags() | 16);
    }

    @NotNull
    public final View getContainer() {
        return this.container;
    }

    @NotNull
    public final TextView getDetailText() {
        return this.detailText;
    }

    @NotNull
    public final View getDivider() {
        return this.divider;
    }

    @NotNull
    public final ImageView getImageView() {
        return this.imageView;
    }

    @NotNull
    public final TextView getOldPriceText() {
        return this.oldPriceText;
    }

    @NotNull
    public final TextView getBadgeText() {
        return this.badgeText;
    }

    @NotNull
    public final TextView getPriceText() {
        return this.priceText;
    }

    @NotNull
    public final TextView getTitleText() {
        return this.titleText;
    }
}
