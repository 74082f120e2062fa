/*
 * Holds the eight views of one coupon row, looked up once by resource id when the holder is
 * created, so binding code reaches them through plain getters without searching again. Each lookup
 * is checked against null and cast to its widget type, so a layout that lacks one of these ids, or
 * uses another widget type, fails when the holder is built rather than during a bind. The
 * old-price text gets its strike-through here, once per holder, because the holder is reused for
 * many rows.
 */
package app.coupon.ui;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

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

    public BaseCouponViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View title = itemView.findViewById(2131362905);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        // The cast throws ClassCastException if the id names a view that is not a TextView; the
        // same holds for every cast below.
        this.titleText = (TextView) title;
        View detail = itemView.findViewById(2131362898);
        Intrinsics.checkNotNullExpressionValue(detail, "findViewById(...)");
        this.detailText = (TextView) detail;
        View image = itemView.findViewById(2131362901);
        Intrinsics.checkNotNullExpressionValue(image, "findViewById(...)");
        this.imageView = (ImageView) image;
        View dividerView = itemView.findViewById(2131362900);
        Intrinsics.checkNotNullExpressionValue(dividerView, "findViewById(...)");
        // Divider and container stay as plain View, so any widget type in the layout is accepted
        // for them.
        this.divider = dividerView;
        View containerView = itemView.findViewById(2131362897);
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
        this.container = containerView;
        View oldPrice = itemView.findViewById(2131362902);
        Intrinsics.checkNotNullExpressionValue(oldPrice, "findViewById(...)");
        this.oldPriceText = (TextView) oldPrice;
        View price = itemView.findViewById(2131362896);
        Intrinsics.checkNotNullExpressionValue(price, "findViewById(...)");
        this.priceText = (TextView) price;
        View badge = itemView.findViewById(2131362904);
        Intrinsics.checkNotNullExpressionValue(badge, "findViewById(...)");
        this.badgeText = (TextView) badge;
        // OR-ing in the flag keeps any paint flags the layout already set, where assigning it
        // alone would drop them. Text set later by a binder keeps the strike-through because it
        // lives on the paint, not in the text.
        this.oldPriceText.setPaintFlags(this.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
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
