/*
 * Binds a feed item into a coupon row: it loads the image, fills title, detail and both prices,
 * colours the price by comparing it with the old price, writes the target-price badge and wires
 * three click targets to the callbacks passed in. The two comparison colours are resolved once and
 * cached in fields, so the adapter keeps state across binds. Click listeners are set again on
 * every bind, which keeps a recycled holder tied to the item it currently shows.
 */
package app.coupon.ui;

import image.ImageLoader;

import feed.FeedItem;

import ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.adapter.ViewDelegate;
import app.ui.inflation.ViewExtensions;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class CouponItemAdapter implements ViewDelegate<FeedItem, BaseCouponViewHolder> {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Null until the first colour lookup; each field is filled once and then returned on every
     * later call.
     */
    public Integer cachedAlertColor;
    public Integer cachedOkColor;

    @NotNull
    public final ImageLoader imageLoader;

    /**
     * Each callback receives the item bound to the row whose view was clicked.
     */
    @NotNull
    public final Function1<? super FeedItem, Unit> onDeleteClick;

    @NotNull
    public final Function1<? super FeedItem, Unit> onEditClick;

    @NotNull
    public final Function1<? super FeedItem, Unit> onImageClick;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CouponItemAdapter(@NotNull ImageLoader imageLoader, @NotNull Function1<? super FeedItem, Unit> onDeleteClick, @NotNull Function1<? super FeedItem, Unit> onEditClick, @NotNull Function1<? super FeedItem, Unit> onImageClick) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        Intrinsics.checkNotNullParameter(onDeleteClick, "onDeleteClick");
        Intrinsics.checkNotNullParameter(onEditClick, "onEditClick");
        Intrinsics.checkNotNullParameter(onImageClick, "onImageClick");
        this.imageLoader = imageLoader;
        this.onDeleteClick = onDeleteClick;
        this.onEditClick = onEditClick;
        this.onImageClick = onImageClick;
    }

    /**
     * Static bridges that the listeners in bindViewHolder call to forward the bound item to the
     * matching callback.
     */
    public static final void bind$dispatchDelete(CouponItemAdapter couponItemAdapter, FeedItem feedItem, View view) {
        couponItemAdapter.onDeleteClick.invoke(feedItem);
    }

    public static final void bind$dispatchEdit(CouponItemAdapter couponItemAdapter, FeedItem feedItem, View view) {
        couponItemAdapter.onEditClick.invoke(feedItem);
    }

    public static final void bind$dispatchImageClick(CouponItemAdapter couponItemAdapter, FeedItem feedItem, View view) {
        couponItemAdapter.onImageClick.invoke(feedItem);
    }

    /**
     * Looks up the colour on the first call and caches it; later calls return the cached value
     * whatever context they receive.
     */
    public final int resolveAlertColor(Context context) {
        Integer num = this.cachedAlertColor;
        if (num != null) {
            return num.intValue();
        }
        int color = ContextCompat.getColor(context, 2131100867);
        this.cachedAlertColor = Integer.valueOf(color);
        return color;
    }

    /**
     * Same caching as resolveAlertColor, kept in its own field.
     */
    public final int resolveOkColor(Context context) {
        Integer num = this.cachedOkColor;
        if (num != null) {
            return num.intValue();
        }
        int color = ContextCompat.getColor(context, 2131100442);
        this.cachedOkColor = Integer.valueOf(color);
        return color;
    }

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(@NotNull final FeedItem data, @NotNull BaseCouponViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        this.imageLoader.load(data.getImageUrl(), viewHolder.getImageView());
        viewHolder.getTitleText().setText(data.getTitle());
        viewHolder.getDetailText().setText(data.getDescription());
        // Set even when the old price is null; whether the view shows is decided further down.
        viewHolder.getOldPriceText().setText(data.getOldPrice());
        viewHolder.getPriceText().setText(data.getPrice());
        if (data.getOldPrice() != null) {
            // Keep only digits and dots before parsing the prices.
            String price = data.getPrice();
            // Strips everything but digits and dots, so "$12.50" becomes 12.5; a string that still
            // fails to parse, such as "1.2.3", yields null and counts as 0.0 below.
            Double doubleOrNull = StringsKt.toDoubleOrNull(new Regex("[^0-9.]").replace(price, ""));
            double doubleValue = doubleOrNull != null ? doubleOrNull.doubleValue() : 0.0d;
            String oldPrice = data.getOldPrice();
            Double doubleOrNull2 = StringsKt.toDoubleOrNull(new Regex("[^0-9.]").replace(oldPrice, ""));
            double doubleValue2 = doubleOrNull2 != null ? doubleOrNull2.doubleValue() : 0.0d;
            TextView priceText = viewHolder.getPriceText();
            // A price at or below the old price gets the ok colour and a higher one the alert
            // colour: 12.5 against 15 is ok, 15 against 12.5 is alert, and equal prices count as
            // ok.
            if (doubleValue <= doubleValue2) {
                Context context = viewHolder.getPriceText().getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                priceText.setTextColor(resolveOkColor(context));
            } else {
                Context context2 = viewHolder.getPriceText().getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                priceText.setTextColor(resolveAlertColor(context2));
            }
        } else {
            // With no old price to compare against, the price gets a fixed colour, looked up on
            // every bind rather than cached.
            viewHolder.getPriceText().setTextColor(ContextCompat.getColor(viewHolder.getPriceText().getContext(), 2131100446));
        }
        TextView badgeText = viewHolder.getBadgeText();
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // The target price is inserted as given through %s after a fixed prefix, with no number
        // formatting.
        String format = String.format("(\ud83c\udfaf $%s)", Arrays.copyOf(new Object[]{data.getTargetPrice()}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        badgeText.setText(format);
        // The old-price view is shown only when there is an old price to strike through.
        ViewUtils.setVisible(viewHolder.getOldPriceText(), data.getOldPrice() != null);
        // Listeners are replaced on each bind, so a recycled holder dispatches the item it now
        // shows, not an earlier one. Container clicks go to the delete callback and divider clicks
        // to the edit callback.
        viewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CouponItemAdapter.bind$dispatchDelete(CouponItemAdapter.this, data, view);
            }
        });
        viewHolder.getDivider().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CouponItemAdapter.bind$dispatchEdit(CouponItemAdapter.this, data, view);
            }
        });
        viewHolder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                CouponItemAdapter.bind$dispatchImageClick(CouponItemAdapter.this, data, view);
            }
        });
    }

    @Override // app.ui.adapter.ViewDelegate
    @NotNull
    public BaseCouponViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // A fresh holder is built from the inflated row layout; its constructor does the view
        // lookups.
        return new BaseCouponViewHolder(ViewExtensions.inflate(parent, 2131558800));
    }
}
