/*
 * Binds PromotionBanner items to PromotionViewHolder rows in a RecyclerView through the
 * ViewDelegate interface. createViewHolder inflates the row layout and bindBanner fills it in. The
 * companion's createDelegate pairs the model class with a new delegate, so an adapter can pick
 * this delegate by item class.
 */
package promotion;

import app.ui.adapter.ViewDelegate;

import ui.ViewKt;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PromotionBannerDelegate implements ViewDelegate {

    public static final PromotionBannerDelegate.Companion companion = new PromotionBannerDelegate.Companion(null);

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        // The casts throw ClassCastException if the adapter passes another item type or holder
        // type.
        bindBanner((PromotionBanner) item, (PromotionViewHolder) holder);
    }

    public void bindBanner(PromotionBanner promotionBanner, PromotionViewHolder promotionViewHolder) {
        Intrinsics.checkNotNullParameter(promotionBanner, "data");
        Intrinsics.checkNotNullParameter(promotionViewHolder, "viewHolder");
        promotionViewHolder.getTitleView().setText(promotionBanner.getTitle());
        promotionViewHolder.getTextView().setText(promotionBanner.getText());
        ViewKt.setVisible(promotionViewHolder.getTitleView(), promotionBanner.getTitle() != null);
        // With a null scale the view keeps whatever scale it already had, which on a recycled
        // holder is the scale of the last banner bound to it.
        if (promotionBanner.getAnimationScale() != null) {
            promotionViewHolder.getAnimationView().setScaleX(promotionBanner.getAnimationScale().floatValue());
            promotionViewHolder.getAnimationView().setScaleY(promotionBanner.getAnimationScale().floatValue());
        }
        promotionViewHolder.getAnimationView().setAnimation(promotionBanner.getAnimationResId());
    }

    @Override // app.ui.adapter.ViewDelegate
    public PromotionViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new PromotionViewHolder(ViewExtensions.inflate(parent, 2131558632));
    }

    public static final class Companion {
        public Companion() {
        }

        public final Pair createDelegate() {
            return new Pair(PromotionBanner.class, new PromotionBannerDelegate());
        }

        /**
         * The marker argument is ignored; this only runs the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
