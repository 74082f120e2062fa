package app.feed.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the three text views of a subscription banner row. The title and price ids match
 * CouponViewHolder's title and subtitle ids. LabelAdapterDelegate puts the banner's text in
 * priceView and its price in footerView.
 */
public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView footerView;
    public final TextView priceView;
    public final TextView titleView;

    public LabelViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View viewFindViewById = itemView.findViewById(2131363200);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(2131363161);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.priceView = (TextView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(2131363133);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.footerView = (TextView) viewFindViewById3;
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
