/*
 * Binds subscription banners into three-line rows. createDelegate pairs SubscriptionBanner with a
 * new delegate, createViewHolder inflates the row layout into a LabelViewHolder, and bindItem
 * fills each text view.
 */
package app.feed.coupon;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.banner2.SubscriptionBanner;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LabelAdapterDelegate implements ViewDelegate {

    @NotNull
    public static final Companion companion = new Companion(null);

    /**
     * Each of the three fields falls back to its own string resource when null, so a recycled row
     * always gets fresh text.
     */
    public void bindItem(@NotNull SubscriptionBanner data, @NotNull LabelViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        if (data.getTitle() != null) {
            viewHolder.getTitleView().setText(data.getTitle());
        } else {
            viewHolder.getTitleView().setText(2131952617);
        }
        if (data.getText() != null) {
            // The banner's text goes to the price view, and its price, further down, goes to the
            // footer view.
            viewHolder.getPriceView().setText(data.getText());
        } else {
            viewHolder.getPriceView().setText(2131952616);
        }
        if (data.getPrice() != null) {
            viewHolder.getFooterView().setText(data.getPrice());
        } else {
            viewHolder.getFooterView().setText(2131952615);
        }
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        // The casts throw ClassCastException for any other item or holder type.
        bindItem((SubscriptionBanner) obj, (LabelViewHolder) viewHolder);
    }

    @NotNull
    @Override
    public LabelViewHolder createViewHolder(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The inflated layout must contain the three ids that LabelViewHolder looks up.
        return new LabelViewHolder(ViewExtensions.inflate(parent, 2131558597));
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final Pair createDelegate() {
            return new Pair(SubscriptionBanner.class, new LabelAdapterDelegate());
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
