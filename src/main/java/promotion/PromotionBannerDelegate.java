package promotion;

import app.ui.adapter.ViewDelegate;

import ui.ViewKt;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflation.ViewExtensions;

import l8.n_2;

import z8.k_2;
import z8.t_2;

public final class PromotionBannerDelegate implements ViewDelegate {

    public static final PromotionBannerDelegate.Companion companion = new PromotionBannerDelegate.Companion(null);

    @Override // app.ui.adapter.ViewDelegate
    public void bindViewHolder(Object item, RecyclerView.ViewHolder holder) {
        bindBanner((PromotionBanner) item, (PromotionViewHolder) holder);
    }

    public void bindBanner(PromotionBanner promotionBanner, PromotionViewHolder promotionViewHolder) {
        t_2.g(promotionBanner, "data");
        t_2.g(promotionViewHolder, "viewHolder");
        promotionViewHolder.getTitleView().setText(promotionBanner.getTitle());
        promotionViewHolder.getTextView().setText(promotionBanner.getText());
        ViewKt.setVisible(promotionViewHolder.getTitleView(), promotionBanner.getTitle() != null);
        if (promotionBanner.getAnimationScale() != null) {
            promotionViewHolder.getAnimationView().setScaleX(promotionBanner.getAnimationScale().floatValue());
            promotionViewHolder.getAnimationView().setScaleY(promotionBanner.getAnimationScale().floatValue());
        }
        promotionViewHolder.getAnimationView().setAnimation(promotionBanner.getAnimationResId());
    }

    @Override // app.ui.adapter.ViewDelegate
    public PromotionViewHolder createViewHolder(ViewGroup parent) {
        t_2.g(parent, "parent");
        return new PromotionViewHolder(ViewExtensions.inflate3(parent, 2131558632));
    }

    public static final class Companion {
        public Companion() {
        }

        public final n_2 createDelegate() {
            return new n_2(PromotionBanner.class, new PromotionBannerDelegate());
        }

        public Companion(k_2 marker) {
            this();
        }
    }
}
