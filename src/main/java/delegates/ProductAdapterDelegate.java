/*
 * Binds Product rows by first running the shared deal binding through an inner DealAdapterDelegate
 * built with the same image loader and layout, then rewriting the title, price, discount and
 * monitor button for products. The title gets the first available price appended, optionally
 * followed by the start time. The monitor button appears only when this delegate enables it and
 * the product has a monitoring flag, and a click on it passes the product to the optional onClick
 * callback.
 */
package delegates;

import app.ui.adapter.ViewDelegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.di.AppComponent;

import image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.model.Product;

import ui.ViewKt;

public final class ProductAdapterDelegate implements ViewDelegate<Product, DealViewHolder> {
    public static final Companion Companion = new Companion(null);
    public final DealAdapterDelegate dealController;
    /**
     * The date format is built on first use only, so a delegate that never shows the as-of date
     * never creates one; after that it stays with this instance and keeps the locale that was
     * current when it was created.
     */
    public final Lazy lazyDateFormat = LazyKt.lazy(() -> createDateFormat());
    public final int layoutRes;
    public final Function1 onClick;
    public final boolean showAsOfDate;
    public final boolean showEvroRex;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final Pair create(Context injector) {
            Intrinsics.checkNotNullParameter(injector, "injector");
            ImageLoader imageLoader = AppComponent.from(injector).getImageLoader();
            Intrinsics.checkNotNullExpressionValue(imageLoader, "getImageLoader(...)");
            // Mask 30 is 2+4+8+16, so every optional argument takes its default: default layout,
            // no as-of date, no monitor button and no click callback.
            ProductAdapterDelegate productAdapterDelegate = new ProductAdapterDelegate(imageLoader, 0, false, false, null, 30, null);
            return new Pair(Product.class, productAdapterDelegate);
        }

        public final Pair wrapController(ProductAdapterDelegate controller) {
            Intrinsics.checkNotNullParameter(controller, "controller");
            return new Pair(Product.class, controller);
        }
    }

    /**
     * Mask bits 2, 4, 8 and 16 select the defaults for layout, showAsOfDate, showEvroRex and
     * onClick, in that order.
     */
    public ProductAdapterDelegate(ImageLoader imageLoader, int layoutRes, boolean showAsOfDate, boolean showEvroRex, Function1 onClick, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(imageLoader, (mask & 2) != 0 ? 2131558811 : layoutRes, (mask & 4) != 0 ? false : showAsOfDate, (mask & 8) != 0 ? false : showEvroRex, (mask & 0x10) != 0 ? null : onClick);
    }

    public ProductAdapterDelegate(ImageLoader imageLoader, int layoutRes, boolean showAsOfDate, boolean showEvroRex, Function1 onClick) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.layoutRes = layoutRes;
        this.showAsOfDate = showAsOfDate;
        this.showEvroRex = showEvroRex;
        this.onClick = onClick;
        // The inner deal delegate receives the layout already resolved, so the holders it creates
        // use the same layout this delegate was configured with.
        this.dealController = new DealAdapterDelegate(imageLoader, layoutRes);
    }

    /**
     * Runs for monitor-button clicks; without a callback the click is ignored, and the clicked
     * view argument is not used.
     */
    public static final void dispatchClick(ProductAdapterDelegate delegate, Product product, View view) {
        Function1 onClick = delegate.onClick;
        if (onClick != null) {
            onClick.invoke(product);
        }
    }

    public static final SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm z", Locale.getDefault());
    }

    public final SimpleDateFormat getDateFormat() {
        return (SimpleDateFormat) this.lazyDateFormat.getValue();
    }

    @Override
    public void bindViewHolder(Product product, DealViewHolder dealViewHolder) {
        bindProduct(product, dealViewHolder);
    }

    public void bindProduct(final Product data, DealViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Must run first, because the lines after it overwrite the title, price text and price
        // visibility that bindDeal set from the deal fields.
        this.dealController.bindDeal(data, viewHolder);
        String price = data.firstAvailablePrice();
        Date startAt = data.getStartAt();
        String schedule = "";
        // The suffix needs both a start time and showAsOfDate, and it is used only when a price
        // exists; for example, title "Lamp" with price "9.99" becomes "Lamp - 9.99", and with no
        // price the title stays "Lamp" even when a start time is set.
        String asOfSuffix = (startAt == null || !this.showAsOfDate) ? "" : " (as of " + getDateFormat().format(data.getStartAt()) + ")";
        if (price != null) {
            schedule = " - " + price + asOfSuffix;
        }
        TextView titleView = viewHolder.getTitleView();
        if (titleView != null) {
            String format = String.format("%s%s", Arrays.copyOf(new Object[]{data.getTitle(), schedule}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            titleView.setText(format);
        }
        TextView priceView = viewHolder.getPriceView();
        if (priceView != null) {
            priceView.setText(price);
        }
        // Unlike bindDeal, this keeps the price visible for an empty string and hides it only when
        // there is no price.
        TextView priceView2 = viewHolder.getPriceView();
        if (priceView2 != null) {
            ViewKt.setVisible(priceView2, price != null);
        }
        // Hidden first so that a recycled holder drops an earlier product's discount, then shown
        // again when a discount exists, with 15 rendered as "15%".
        TextView discountView = viewHolder.getDiscountView();
        if (discountView != null) {
            ViewKt.setGone(discountView);
        }
        if (viewHolder.getDiscountView() != null) {
            Integer discount = data.firstAvailableDiscount();
            if (discount != null) {
                viewHolder.getDiscountView().setText(discount + "%");
                ViewKt.show(viewHolder.getDiscountView());
            }
        }
        ImageButton monitorButton = viewHolder.getMonitorButton();
        if (monitorButton != null) {
            Boolean evroRexEnabled = data.getEvroRexEnabled();
            // Visible only when showEvroRex is set and getEvroRexEnabled is non-null, so a false
            // flag still shows the button.
            ViewKt.setVisible(monitorButton, (!this.showEvroRex || evroRexEnabled == null) ? false : true);
        }
        View monitorButton2 = viewHolder.getMonitorButton();
        if (monitorButton2 != null) {
            // A new listener that captures this product is set on every bind, so a recycled button
            // always reports the product it currently shows.
            monitorButton2.setOnClickListener(view -> dispatchClick(this, data, view));
        }
        ImageButton monitorButton3 = viewHolder.getMonitorButton();
        if (monitorButton3 != null) {
            // Only Boolean.TRUE picks the first icon; false and null both pick the second.
            Drawable drawableRes = ContextCompat.getDrawable(monitorButton3.getContext(), Intrinsics.areEqual(data.getEvroRexEnabled(), Boolean.TRUE) ? 2131231125 : 2131231128);
            monitorButton3.setImageDrawable(drawableRes);
        }
    }

    @Override
    public DealViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return this.dealController.createViewHolder(parent);
    }
}
