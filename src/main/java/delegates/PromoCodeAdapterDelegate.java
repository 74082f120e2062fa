/*
 * Binds a PromoCode to a row inflated from a fixed layout: the code is always written, while the
 * title view is filled and then hidden when the title is blank.
 */
package delegates;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;

import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import jalmelia.coupon.domain.model.promo.PromoCode;

import ui.ViewKt;

public final class PromoCodeAdapterDelegate implements ViewDelegate<PromoCode, PromoCodeViewHolder> {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }
    }

    @Override
    public void bindViewHolder(PromoCode promoCode, PromoCodeViewHolder promoCodeViewHolder) {
        bindPromoCode(promoCode, promoCodeViewHolder);
    }

    public void bindPromoCode(PromoCode data, PromoCodeViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getCodeView().setText(data.getCode());
        viewHolder.getTitleView().setText(data.getTitle());
        // isBlank treats a title of only whitespace like an empty one, so "  " is hidden;
        // visibility is set again on every bind, which resets recycled rows.
        ViewKt.setVisible(viewHolder.getTitleView(), !StringsKt.isBlank(data.getTitle()));
    }

    @Override
    public PromoCodeViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new PromoCodeViewHolder(ViewExtensions.inflate(parent, 2131558813));
    }
}
