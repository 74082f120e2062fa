package app.feed.coupon;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.di.AppComponent;

import imageloader.ImageLoaderV2;

import app.ui.inflation.ViewExtensions;

import l8.Pair;

import org.jetbrains.annotations.NotNull;

import jalmelia.coupon.domain.model.store.StoreV2;

import z8.DefaultConstructorMarker;
import z8.Intrinsics;

/**
 * Renders StoreV2 items as a single promo logo image.
 */
public final class StoreAdapterDelegate implements ViewDelegate {
    public final ImageLoaderV2 imageLoader;

    @NotNull
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final Pair createDelegate(@NotNull Context injector) {
            Intrinsics.g(injector, "injector");
            ImageLoaderV2 imageLoaderV2 = AppComponent.from(injector).getImageLoaderV2();
            Intrinsics.f(imageLoaderV2, "getImageLoaderV2(...)");
            return new Pair(StoreV2.class, new StoreAdapterDelegate(imageLoaderV2));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public void bindStore(@NotNull StoreV2 data, @NotNull ImageViewHolder viewHolder) {
        Intrinsics.g(data, "data");
        Intrinsics.g(viewHolder, "viewHolder");
        String promoLogo = data.getPromoLogo();
        // With no promo logo nothing is loaded, and the recycled image view keeps whatever it
        // showed before.
        if (promoLogo != null) {
            this.imageLoader.load(promoLogo, viewHolder.getImageView());
        }
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        bindStore((StoreV2) obj, (ImageViewHolder) viewHolder);
    }

    @NotNull
    @Override
    public ImageViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.g(parent, "parent");
        return new ImageViewHolder(ViewExtensions.inflate(parent, 2131558535));
    }

    public StoreAdapterDelegate(@NotNull ImageLoaderV2 imageLoaderV2) {
        Intrinsics.g(imageLoaderV2, "imageLoaderV2");
        this.imageLoader = imageLoaderV2;
    }
}
