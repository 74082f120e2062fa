package app.feed.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.ui.feed.coupon.HorizontalProductsView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the views of a product row. It only looks them up and sets no text, visibility or
 * listener. The class is not final, so it can be subclassed.
 */
public class ProductRowViewHolder extends RecyclerView.ViewHolder {
    public final Button actionButton;
    public final View bottomDividerView;
    public final ImageView leftImageView;
    public final TextView priceView;
    public final HorizontalProductsView productsView;
    public final ImageView rightImageView;
    public final View separatorView;
    public final View spacerView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final View topDividerView;
    public final View footerView;
    public final View headerView;
    public final ImageView arrowView;

    public ProductRowViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Lookups run once per holder, not per bind. Views kept as plain View (dividers, header,
        // footer, separator, spacer) are not cast, so any view type works under those ids. The
        // other fields must match their types, or construction throws ClassCastException.
        View viewFindViewById = itemView.findViewById(2131362463);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = itemView.findViewById(2131362447);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.leftImageView = (ImageView) viewFindViewById2;
        View viewFindViewById3 = itemView.findViewById(2131362448);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.rightImageView = (ImageView) viewFindViewById3;
        View viewFindViewById4 = itemView.findViewById(2131362449);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.topDividerView = viewFindViewById4;
        View viewFindViewById5 = itemView.findViewById(2131362458);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.arrowView = (ImageView) viewFindViewById5;
        View viewFindViewById6 = itemView.findViewById(2131362461);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.actionButton = (Button) viewFindViewById6;
        View viewFindViewById7 = itemView.findViewById(2131362446);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.thumbnailView = (ImageView) viewFindViewById7;
        View viewFindViewById8 = itemView.findViewById(2131362462);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(...)");
        this.headerView = viewFindViewById8;
        View viewFindViewById9 = itemView.findViewById(2131362441);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(...)");
        this.separatorView = viewFindViewById9;
        View viewFindViewById10 = itemView.findViewById(2131362457);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(...)");
        this.footerView = viewFindViewById10;
        View viewFindViewById11 = itemView.findViewById(2131362444);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(...)");
        this.spacerView = viewFindViewById11;
        View viewFindViewById12 = itemView.findViewById(2131362460);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById12, "findViewById(...)");
        this.productsView = (HorizontalProductsView) viewFindViewById12;
        View viewFindViewById13 = itemView.findViewById(2131362440);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById13, "findViewById(...)");
        this.priceView = (TextView) viewFindViewById13;
        View viewFindViewById14 = itemView.findViewById(2131362442);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById14, "findViewById(...)");
        this.bottomDividerView = viewFindViewById14;
    }

    @NotNull
    public final Button getActionButton() {
        return this.actionButton;
    }

    @NotNull
    public final View getBottomDividerView() {
        return this.bottomDividerView;
    }

    @NotNull
    public final ImageView getLeftImageView() {
        return this.leftImageView;
    }

    @NotNull
    public final TextView getPriceView() {
        return this.priceView;
    }

    @NotNull
    public final HorizontalProductsView getProductsView() {
        return this.productsView;
    }

    @NotNull
    public final ImageView getRightImageView() {
        return this.rightImageView;
    }

    @NotNull
    public final View getSeparatorView() {
        return this.separatorView;
    }

    @NotNull
    public final View getSpacerView() {
        return this.spacerView;
    }

    @NotNull
    public final ImageView getThumbnailView() {
        return this.thumbnailView;
    }

    @NotNull
    public final TextView getTitleView() {
        return this.titleView;
    }

    @NotNull
    public final View getTopDividerView() {
        return this.topDividerView;
    }

    @NotNull
    public final View getFooterView() {
        return this.footerView;
    }

    @NotNull
    public final View getHeaderView() {
        return this.headerView;
    }

    @NotNull
    public final ImageView getArrowView() {
        return this.arrowView;
    }
}
