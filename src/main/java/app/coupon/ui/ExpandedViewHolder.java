/*
 * Adapts the shared coupon row for the expanded layout: after the base lookups it sizes the image
 * square from one dimension, passes container and divider to setGone, caps the title at one line
 * and fixes the detail at exactly two.
 */
package app.coupon.ui;

import ui.ViewUtils;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ExpandedViewHolder extends BaseCouponViewHolder {
    public ExpandedViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        getImageView().getLayoutParams().width = itemView.getContext().getResources().getDimensionPixelSize(2131166048);
        getImageView().getLayoutParams().height = itemView.getContext().getResources().getDimensionPixelSize(2131166048);
        ViewUtils.setGone(getContainer());
        ViewUtils.setGone(getDivider());
        getTitleText().setMaxLines(1);
        getDetailText().setMaxLines(2);
        getDetailText().setLines(2);
    }
}
