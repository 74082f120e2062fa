/*
 * Holds the views of the pending cash-out row. The container is found under the given view, and
 * the amount text is found under that container. ProfileHeaderController sets the amount text and
 * shows or hides the container.
 */
package app.profile2;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import jalmelia.coupon.R;

public final class CashOutHolder {
    public final View container;
    public final TextView amount;

    public CashOutHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View containerView = view.findViewById(R.id.pendingCashoutText2);
        Intrinsics.checkNotNullExpressionValue(containerView, "findViewById(...)");
        this.container = containerView;
        // The amount is searched inside the container rather than the whole view, so the amount
        // view must be a descendant of the container view.
        View amountView = this.container.findViewById(R.id.pendingCashoutAmount);
        Intrinsics.checkNotNullExpressionValue(amountView, "findViewById(...)");
        this.amount = (TextView) amountView;
    }

    public final TextView getAmount() {
        return this.amount;
    }

    public final View getContainer() {
        return this.container;
    }
}
