/*
 * Shows feed items in the expanded row layout by handing all binding to a CouponItemAdapter whose
 * three click callbacks do nothing. Since ExpandedViewHolder extends BaseCouponViewHolder, the
 * delegate binds it directly. The companion builds the adapter from the application component's
 * image loader and pairs it with FeedItem.class, the item type it binds.
 */
package app.coupon.ui;

import image.ImageLoader;

import android.content.Context;
import android.view.ViewGroup;

import app.ui.adapter.ViewDelegate;
import app.di.AppComponent;
import feed.FeedItem;
import app.ui.inflation.ViewExtensions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EditableCouponAdapter implements ViewDelegate<FeedItem, ExpandedViewHolder> {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Owns the image, text, colour and badge logic; this class adds only its own layout and holder
     * type.
     */
    public final CouponItemAdapter delegate;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Pair<Class<FeedItem>, EditableCouponAdapter> create(@NotNull Context injector) {
            Intrinsics.checkNotNullParameter(injector, "injector");
            ImageLoader imageLoader = AppComponent.from(injector).getImageLoader();
            Intrinsics.checkNotNullExpressionValue(imageLoader, "getImageLoader(...)");
            return new Pair<>(FeedItem.class, new EditableCouponAdapter(imageLoader));
        }
    }

    public EditableCouponAdapter(@NotNull ImageLoader imageLoader) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        // Click callbacks do nothing in this list.
        this.delegate = new CouponItemAdapter(imageLoader, item -> ignoreDeleteClick(item), item -> ignoreEditClick(item), item -> ignoreImageClick(item));
    }

    /**
     * Each ignore method only checks its argument against null and returns Unit, so clicks on any
     * wired view have no effect.
     */
    public static final Unit ignoreDeleteClick(FeedItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    public static final Unit ignoreEditClick(FeedItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    public static final Unit ignoreImageClick(FeedItem it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(@NotNull FeedItem data, @NotNull ExpandedViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // ExpandedViewHolder is a BaseCouponViewHolder, so the delegate's bind applies unchanged,
        // listeners included.
        this.delegate.bindViewHolder(data, viewHolder);
    }

    @Override // app.ui.adapter.ViewDelegate
    @NotNull
    public ExpandedViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new ExpandedViewHolder(ViewExtensions.inflate(parent, 2131558477));
    }
}
