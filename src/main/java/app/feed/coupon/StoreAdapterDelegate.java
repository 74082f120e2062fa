/*
 * Shows stores as image-only rows. createDelegate takes the V2 image loader from the app component
 * and pairs StoreV2 with a new delegate, createViewHolder inflates the row into an
 * ImageViewHolder, and bindStore loads the store's promo logo into it.
 */
package app.feed.coupon;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.di.AppComponent;

import image.ImageLoader;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.domain.model.store.StoreV2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoreAdapterDelegate implements ViewDelegate {
    /**
     * Comes from getImageLoaderV2, not from the getImageLoader that CouponAdapterDelegate uses.
     */
    public final ImageLoader imageLoader;

    @NotNull
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final Pair createDelegate(@NotNull Context injector) {
            Intrinsics.checkNotNullParameter(injector, "injector");
            ImageLoader imageLoaderV2 = AppComponent.from(injector).getImageLoaderV2();
            // A null loader fails here, when the delegate is built, not during binding.
            Intrinsics.checkNotNullExpressionValue(imageLoaderV2, "getImageLoaderV2(...)");
            return new Pair(StoreV2.class, new StoreAdapterDelegate(imageLoaderV2));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public void bindStore(@NotNull StoreV2 data, @NotNull ImageViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        String promoLogo = data.getPromoLogo();
        // With no promo logo nothing is loaded, and the recycled image view is cleared.
        if (promoLogo != null) {
            this.imageLoader.load(promoLogo, viewHolder.getImageView());
        } else {
            viewHolder.getImageView().setImageDrawable(null);
        }
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        // The casts throw ClassCastException for any item other than StoreV2 or a holder from
        // another delegate.
        bindStore((StoreV2) obj, (ImageViewHolder) viewHolder);
    }

    @NotNull
    @Override
    public ImageViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflated layout must hold the ImageView id that ImageViewHolder looks up.
        return new ImageViewHolder(ViewExtensions.inflate(parent, 2131558535));
    }

    public StoreAdapterDelegate(@NotNull ImageLoader imageLoaderV2) {
        Intrinsics.checkNotNullParameter(imageLoaderV2, "imageLoaderV2");
        this.imageLoader = imageLoaderV2;
    }
}
