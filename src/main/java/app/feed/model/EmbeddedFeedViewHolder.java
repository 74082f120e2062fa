/*
 * Holds the title, call-to-action text and nested RecyclerView of an embedded feed row, found once
 * when the holder is created so binding can reuse them. Each lookup goes through
 * Intrinsics.checkNotNullExpressionValue, so a layout lacking txtTitle, txtCallToAction or
 * rvFeedItems fails at construction rather than during binding.
 */
package app.feed.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedFeedViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    /**
     * Bound to the txtCallToAction view.
     */
    public final TextView secondaryTextView;

    public final RecyclerView recyclerView;

    public EmbeddedFeedViewHolder(View view) {
        super(view);
        View titleTextView = view.findViewById(R.id.txtTitle);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "findViewById(...)");
        this.titleView = (TextView) titleTextView;
        View callToActionView = view.findViewById(R.id.txtCallToAction);
        Intrinsics.checkNotNullExpressionValue(callToActionView, "findViewById(...)");
        this.secondaryTextView = (TextView) callToActionView;
        View feedItemsView = view.findViewById(R.id.rvFeedItems);
        Intrinsics.checkNotNullExpressionValue(feedItemsView, "findViewById(...)");
        // Throws a ClassCastException if rvFeedItems names a view that is not a RecyclerView.
        this.recyclerView = (RecyclerView) feedItemsView;
    }

    public final TextView getSecondaryTextView() {
        return this.secondaryTextView;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
