/*
 * Holds the root, date and value views of a summary row, found once by id when the holder is
 * built; a missing id, or a date or value view that is not a TextView, fails here rather than
 * during binding.
 */
package app.coupon.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SummaryViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public final TextView dateText;

    /**
     * Kept as a plain View because binding only toggles its visibility, not its contents.
     */
    @NotNull
    public final View root;

    @NotNull
    public final TextView valueText;

    public SummaryViewHolder(@NotNull View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View rootView = itemView.findViewById(2131362877);
        Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(...)");
        this.root = rootView;
        View dateView = itemView.findViewById(2131362883);
        Intrinsics.checkNotNullExpressionValue(dateView, "findViewById(...)");
        this.dateText = (TextView) dateView;
        // Receives the dollar string that CouponAmountAdapter formats.
        View valueView = itemView.findViewById(2131362884);
        Intrinsics.checkNotNullExpressionValue(valueView, "findViewById(...)");
        this.valueText = (TextView) valueView;
    }

    @NotNull
    public final TextView getDateText() {
        return this.dateText;
    }

    @NotNull
    public final View getRoot() {
        return this.root;
    }

    @NotNull
    public final TextView getValueText() {
        return this.valueText;
    }
}
