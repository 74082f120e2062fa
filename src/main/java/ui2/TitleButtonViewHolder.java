/*
 * Holds the title and button views of an inflated row and forwards button clicks to the row view,
 * so a single listener on the item view handles both.
 */
package ui2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TitleButtonViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final Button actionButton;

    // A click on the button is forwarded to the whole item view.
    public static final void onButtonClick(View itemView, View it) {
        // callOnClick runs the item view's own listener if one is set and does nothing otherwise.
        itemView.callOnClick();
    }

    public TitleButtonViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // checkNotNullExpressionValue fails at once if the inflated layout lacks either view,
        // instead of failing later at bind time.
        View titleTextView = itemView.findViewById(2131362696);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "findViewById(...)");
        this.titleView = (TextView) titleTextView;
        View actionButtonView = itemView.findViewById(2131361853);
        Intrinsics.checkNotNullExpressionValue(actionButtonView, "findViewById(...)");
        this.actionButton = (Button) actionButtonView;
        getActionButton().setOnClickListener(it -> onButtonClick(itemView, it));
    }

    public final Button getActionButton() {
        return this.actionButton;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
