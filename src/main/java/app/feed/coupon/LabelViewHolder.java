/*
 * Finds a label row's title, price and footer text views once, when the holder is built, for
 * LabelAdapterDelegate.bindItem to fill.
 */
package app.feed.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView footerView;
    public final TextView priceView;
    public final TextView titleView;

    /**
     * Each lookup is null-checked and cast to TextView, so a layout lacking an id or using another
     * widget there fails on creation, not when bound.
     */
    public LabelViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View title = itemView.findViewById(2131363200);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View price = itemView.findViewById(2131363161);
        Intrinsics.checkNotNullExpressionValue(price, "findViewById(...)");
        this.priceView = (TextView) price;
        // Of the three ids, only this footer one is not shared with CouponViewHolder.
        View footer = itemView.findViewById(2131363133);
        Intrinsics.checkNotNullExpressionValue(footer, "findViewById(...)");
        this.footerView = (TextView) footer;
    }

    @NotNull
    public final TextView getFooterView() {
        return this.footerView;
    }

    @NotNull
    public final TextView getPriceView() {
        return this.priceView;
    }

    @NotNull
    public final TextView getTitleView() {
        return this.titleView;
    }
}
