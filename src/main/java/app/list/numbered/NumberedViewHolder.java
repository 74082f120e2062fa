/*
 * Finds the number, detail and title text views once, when the holder is created, and keeps them
 * in final fields so binding does no view searches.
 */
package app.list.numbered;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

public final class NumberedViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberText;
    public final TextView detailText;
    public final TextView titleText;

    public NumberedViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each lookup is null-checked, so a layout lacking text_number, text_detail or text_title
        // fails here at construction. Each cast also requires a TextView.
        View numberView = itemView.findViewById(R.id.text_number);
        Intrinsics.checkNotNullExpressionValue(numberView, "findViewById(...)");
        this.numberText = (TextView) numberView;

        View detailView = itemView.findViewById(R.id.text_detail);
        Intrinsics.checkNotNullExpressionValue(detailView, "findViewById(...)");
        this.detailText = (TextView) detailView;

        View titleView = itemView.findViewById(R.id.text_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.titleText = (TextView) titleView;
    }

    public final TextView getNumberText() {
        return this.numberText;
    }

    public final TextView getDetailText() {
        return this.detailText;
    }
}
