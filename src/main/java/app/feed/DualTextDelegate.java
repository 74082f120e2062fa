/*
 * Shows a StatsItem as two lines of text. bindData formats the received total into the first line
 * and the count added to offers into the second, while createViewHolder inflates the two-line
 * layout. The companion pairs the StatsItem class with a fresh delegate for registration by type.
 */
package app.feed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ui.adapter.ViewDelegate;
import kotlin.Pair;
import app.ui.inflation.ViewExtensions;
import stats.StatsItem;

import jalmelia.coupon.R;

public final class DualTextDelegate implements ViewDelegate<StatsItem, DualTextViewHolder> {

    public static final Companion Companion;

    @Override
    public void bindData(@NonNull StatsItem data, @NonNull DualTextViewHolder viewHolder) {
        viewHolder.getFirstText().setText(viewHolder.itemView.getContext().getString(R.string.x_coupons_or_deals_received, data.total));
        // count is narrowed to int before it is formatted into the string resource.
        viewHolder.getSecondText().setText(viewHolder.itemView.getContext().getString(R.string.x_coupons_or_deals_added_to_your_offers, (int)data.count));
    }

    @Override
    public DualTextViewHolder createViewHolder(ViewGroup parent) {
        View view = ViewExtensions.inflate(parent, R.layout.list_item_dual_text);
        return new DualTextViewHolder(view);
    }

    public static final class Companion {

        public Companion() {}

        @NonNull
        public final Pair createDelegate() {
            // Each call builds a new delegate, so separate registrations never share an instance.
            return new Pair(StatsItem.class, new DualTextDelegate());
        }
    }

    static {
        Companion companion = new Companion();
        Companion = companion;
    }
}
