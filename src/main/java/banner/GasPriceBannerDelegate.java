/*
 * Binds GasPriceBanner items into RecyclerView rows. createViewHolder inflates the row layout and
 * wraps it in a GasPriceViewHolder. bindViewHolder then casts the item and the holder and shows
 * either the message or the price label. The companion's createDelegate pairs the banner class
 * with a new delegate, so whoever holds the pair can look up the delegate by item class.
 */
package banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;

import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

public final class GasPriceBannerDelegate implements ViewDelegate {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Each call builds a fresh delegate. The delegate has no fields, so separate instances
         * behave the same.
         */
        public final Pair createDelegate() {
            return new Pair(GasPriceBanner.class, new GasPriceBannerDelegate());
        }
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        // The casts throw ClassCastException if the item is not a GasPriceBanner or if the holder
        // was not made by createViewHolder.
        bindData((GasPriceBanner) obj, (GasPriceViewHolder) viewHolder);
    }

    // A banner with a message shows only the message; otherwise the price is shown.
    public void bindData(GasPriceBanner gasPriceBanner, GasPriceViewHolder gasPriceViewHolder) {
        Intrinsics.checkNotNullParameter(gasPriceBanner, "data");
        Intrinsics.checkNotNullParameter(gasPriceViewHolder, "viewHolder");
        if (gasPriceBanner.getMessage() != null) {
            // Both visibilities are set in each branch because holders are recycled.
            gasPriceViewHolder.getPriceContainer().setVisibility(View.GONE);
            gasPriceViewHolder.getMessageText().setVisibility(View.VISIBLE);
            gasPriceViewHolder.getMessageText().setText(gasPriceBanner.getMessage());
            return;
        }
        // The message view is hidden again in case this holder showed a message before.
        gasPriceViewHolder.getPriceContainer().setVisibility(View.VISIBLE);
        gasPriceViewHolder.getMessageText().setVisibility(View.GONE);
        gasPriceViewHolder.getPriceText().setText(gasPriceBanner.getPrice());
    }

    @Override
    public GasPriceViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The inflated layout must contain the three ids that GasPriceViewHolder looks up, or that
        // constructor fails.
        View itemView = ViewExtensions.inflate(viewGroup, 2131558844);
        return new GasPriceViewHolder(itemView);
    }
}
