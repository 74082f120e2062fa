/*
 * Binds a StoreV2 to a store row. The auto-promo flag chooses between two title strings and two
 * button labels. The promo logo is loaded through the ImageLoader, or replaced by a placeholder
 * when it is empty, and the action button forwards its clicks to the row itself.
 */
package delegates;

import app.ui.adapter.ViewDelegate;

import android.view.View;
import android.view.ViewGroup;

import image.ImageLoader;

import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.domain.model.store.StoreV2;

public final class StoreAdapterDelegate implements ViewDelegate<StoreV2, StoreViewHolder> {
    public static final Companion Companion = new Companion(null);
    public final ImageLoader imageLoader;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    public StoreAdapterDelegate(ImageLoader imageLoader) {
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.imageLoader = imageLoader;
    }

    // Forwards a click on the action button to the whole item.
    public static final void performItemClick(StoreViewHolder storeViewHolder, View view) {
        storeViewHolder.itemView.performClick();
    }

    @Override
    public void bindViewHolder(StoreV2 storeV2, StoreViewHolder storeViewHolder) {
        bindStore(storeV2, storeViewHolder);
    }

    public void bindStore(StoreV2 data, StoreViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The listener is attached again on each bind and only calls performClick on the item
        // view, so the row's own click listener, if it has one, handles button taps too.
        viewHolder.getActionButton().setOnClickListener(view -> performItemClick(viewHolder, view));
        viewHolder.getTitleView().setText(data.getAutoPromo() ? 2131952506 : 2131952508);
        viewHolder.getActionButton().setText(data.getAutoPromo() ? 2131952507 : 2131952509);
        CharSequence promoLogo = data.getPromoLogo();
        // A null or empty logo gets the same placeholder drawable that DealAdapterDelegate uses
        // for deals without a picture.
        if (promoLogo == null || promoLogo.length() <= 0) {
            viewHolder.getImageView().setImageResource(2131231254);
        } else {
            this.imageLoader.load(data.getPromoLogo(), viewHolder.getImageView());
        }
    }

    @Override
    public StoreViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new StoreViewHolder(ViewExtensions.inflate(parent, 2131558812));
    }
}
