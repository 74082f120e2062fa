/*
 * Holds the code and title text views of a promo-code row, found once at construction. Both are
 * required: if the inflated layout lacks either id, the not-null check throws before the holder
 * can be used, so the getters never return null.
 */
package delegates;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class PromoCodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView codeView;
    public final TextView titleView;

    public PromoCodeViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View codeTextView = itemView.findViewById(2131362913);
        Intrinsics.checkNotNullExpressionValue(codeTextView, "findViewById(...)");
        this.codeView = (TextView) codeTextView;
        View titleTextView = itemView.findViewById(2131362912);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "findViewById(...)");
        this.titleView = (TextView) titleTextView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final TextView getCodeView() {
        return this.codeView;
    }
}
