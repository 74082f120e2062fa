package app.list.numbered;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jalmelia.coupon.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the three text views of a numbered row, looked up once at creation so binding never
 * searches the view tree again.
 */
public final class NumberedViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberText;
    public final TextView detailText;
    public final TextView titleText;

    public NumberedViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // Each id must exist in the inflated layout; a missing one fails here at creation rather
        // than later during binding.
        View findViewById = itemView.findViewById(R.id.text_number);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.numberText = (TextView) findViewById;

        View findViewById2 = itemView.findViewById(R.id.text_detail);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.detailText = (TextView) findViewById2;

        View findViewById3 = itemView.findViewById(R.id.text_title);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.titleText = (TextView) findViewById3;
    }

    public final TextView getNumberText() {
        return this.numberText;
    }

    public final TextView getDetailText() {
        return this.detailText;
    }
}
