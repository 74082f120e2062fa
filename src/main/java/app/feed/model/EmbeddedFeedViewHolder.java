package app.feed.model;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedFeedViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public final TextView secondaryTextView;

    public final RecyclerView recyclerView;

    /**
     * The three child views are looked up once here so binding does not repeat findViewById. Each
     * id must resolve to a view of the cast type, or the cast throws ClassCastException.
     */
    public EmbeddedFeedViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.txtTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.txtCallToAction);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.secondaryTextView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.rvFeedItems);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.recyclerView = (RecyclerView) findViewById3;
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
