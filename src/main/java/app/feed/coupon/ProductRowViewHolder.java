/*
 * Caches the fourteen child views of a product row, each looked up by id once in the constructor
 * and exposed through a getter, so the code that binds the row reaches its views without repeated
 * lookups. Six of them, the two dividers, separator, spacer, header and footer, are held only as
 * View, while the rest carry their widget types.
 */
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
 * Unlike the other holders in this package, this class is not final, so it can be subclassed.
 */
public class ProductRowViewHolder extends RecyclerView.ViewHolder {
    public final Button actionButton;
    /**
     * Held as a plain View, so only View methods such as visibility are available without a cast.
     */
    public final View bottomDividerView;
    public final ImageView leftImageView;
    public final TextView priceView;
    /**
     * Typed as HorizontalProductsView, so its own methods are reachable directly from the holder.
     */
    public final HorizontalProductsView productsView;
    public final ImageView rightImageView;
    public final View separatorView;
    /**
     * A plain View, like the dividers, separator, header and footer views.
     */
    public final View spacerView;
    public final ImageView thumbnailView;
    public final TextView titleView;
    public final View topDividerView;
    public final View footerView;
    public final View headerView;
    /**
     * An ImageView, unlike the plain View header and footer declared beside it.
     */
    public final ImageView arrowView;

    /**
     * Lookups run in a fixed order and each result is checked before it is stored. The first
     * missing id throws NullPointerException and no holder is built, and a mismatched widget type
     * throws ClassCastException at its cast.
     */
    public ProductRowViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View title = itemView.findViewById(2131362463);
        Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
        this.titleView = (TextView) title;
        View leftImage = itemView.findViewById(2131362447);
        Intrinsics.checkNotNullExpressionValue(leftImage, "findViewById(...)");
        this.leftImageView = (ImageView) leftImage;
        View rightImage = itemView.findViewById(2131362448);
        Intrinsics.checkNotNullExpressionValue(rightImage, "findViewById(...)");
        this.rightImageView = (ImageView) rightImage;
        View topDivider = itemView.findViewById(2131362449);
        Intrinsics.checkNotNullExpressionValue(topDivider, "findViewById(...)");
        // No cast is done here, so any view type under this id is accepted.
        this.topDividerView = topDivider;
        View arrow = itemView.findViewById(2131362458);
        Intrinsics.checkNotNullExpressionValue(arrow, "findViewById(...)");
        this.arrowView = (ImageView) arrow;
        View action = itemView.findViewById(2131362461);
        Intrinsics.checkNotNullExpressionValue(action, "findViewById(...)");
        this.actionButton = (Button) action;
        View thumbnail = itemView.findViewById(2131362446);
        Intrinsics.checkNotNullExpressionValue(thumbnail, "findViewById(...)");
        this.thumbnailView = (ImageView) thumbnail;
        View header = itemView.findViewById(2131362462);
        Intrinsics.checkNotNullExpressionValue(header, "findViewById(...)");
        this.headerView = header;
        View separator = itemView.findViewById(2131362441);
        Intrinsics.checkNotNullExpressionValue(separator, "findViewById(...)");
        this.separatorView = separator;
        View footer = itemView.findViewById(2131362457);
        Intrinsics.checkNotNullExpressionValue(footer, "findViewById(...)");
        this.footerView = footer;
        View spacer = itemView.findViewById(2131362444);
        Intrinsics.checkNotNullExpressionValue(spacer, "findViewById(...)");
        this.spacerView = spacer;
        View products = itemView.findViewById(2131362460);
        Intrinsics.checkNotNullExpressionValue(products, "findViewById(...)");
        // The layout must put a HorizontalProductsView under this id, or the cast fails.
        this.productsView = (HorizontalProductsView) products;
        View price = itemView.findViewById(2131362440);
        Intrinsics.checkNotNullExpressionValue(price, "findViewById(...)");
        this.priceView = (TextView) price;
        View bottomDivider = itemView.findViewById(2131362442);
        Intrinsics.checkNotNullExpressionValue(bottomDivider, "findViewById(...)");
        this.bottomDividerView = bottomDivider;
    }

    /**
     * The getters return the same final instances for the holder's whole life, and none of them
     * does a lookup.
     */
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
