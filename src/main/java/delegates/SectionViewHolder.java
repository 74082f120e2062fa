/*
 * Holds the divider and title views of a section header, looked up once when the holder is built.
 * Both ids must exist in the inflated layout, including a custom layout passed to
 * SectionAdapterDelegate, or construction throws.
 */
package delegates;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final View dividerView;
    public final TextView titleView;

    public SectionViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View dividerLine = itemView.findViewById(2131363029);
        Intrinsics.checkNotNullExpressionValue(dividerLine, "findViewById(...)");
        this.dividerView = dividerLine;
        View titleTextView = itemView.findViewById(2131363030);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "findViewById(...)");
        this.titleView = (TextView) titleTextView;
    }

    public final View getDividerView() {
        return this.dividerView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
