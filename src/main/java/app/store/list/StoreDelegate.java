/*
 * Adapter delegate for StoreV2 rows: createViewHolder inflates the brand row layout into a
 * StoreViewHolder, and bind sets the store name and its logo. It has no companion factory, so
 * callers build it directly with an ImageLoader.
 */
package app.store.list;

import image.ImageLoader;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflation.ViewExtensions;

import jalmelia.coupon.R;
import jalmelia.coupon.domain.model.store.StoreV2;

import kotlin.jvm.internal.Intrinsics;

public final class StoreDelegate implements ViewDelegate {
    public final ImageLoader imageLoader;

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        bind((StoreV2) obj, (StoreViewHolder) viewHolder);
    }

    public StoreDelegate(ImageLoader imageLoader) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.imageLoader = imageLoader;
    }

    public void bind(StoreV2 data, StoreViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getNameView().setText(data.getName());
        // A null or empty promo logo shows the bundled placeholder instead of calling the loader;
        // setting it on every bind also replaces any image left on a reused holder from an earlier
        // store.
        CharSequence promoLogo = data.getPromoLogo();
        if (promoLogo != null && promoLogo.length() > 0) {
            this.imageLoader.load(data.getPromoLogo(), viewHolder.getLogoView());
        } else {
            viewHolder.getLogoView().setImageResource(R.drawable.placeholder_store_logo);
        }
    }

    @Override // app.ui.adapter.ViewDelegate
    public StoreViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new StoreViewHolder(ViewExtensions.inflate(parent, R.layout.list_item_brand));
    }
}
