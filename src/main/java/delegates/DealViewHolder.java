/*
 * Looks up a deal row's child views once, when the holder is created, so binding code can reach
 * them through getters without searching again. Only the image view is required: a layout without
 * it fails at construction. The other seven views are stored as null when the inflated layout
 * lacks their id, and callers check them before use.
 */
package delegates;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public class DealViewHolder extends RecyclerView.ViewHolder {
    public final TextView merchantView;
    public final TextView titleView;
    public final ImageView imageView;
    public final TextView priceView;
    public final TextView discountView;
    /**
     * The monitor button is shown, given its icon and wired for clicks by ProductAdapterDelegate.
     */
    public final ImageButton monitorButton;
    public final TextView firstInfoView;
    public final TextView secondInfoView;

    public DealViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.merchantView = (TextView) itemView.findViewById(2131362131);
        this.titleView = (TextView) itemView.findViewById(2131362132);
        View findViewById = itemView.findViewById(2131362125);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.imageView = (ImageView) findViewById;
        this.priceView = (TextView) itemView.findViewById(2131362130);
        this.discountView = (TextView) itemView.findViewById(2131362124);
        this.monitorButton = (ImageButton) itemView.findViewById(2131362128);
        this.firstInfoView = (TextView) itemView.findViewById(2131362105);
        this.secondInfoView = (TextView) itemView.findViewById(2131362106);
        // The discount view gets its leading drawable here, once per holder, because it does not
        // change from item to item. It is set only when the layout has a discount view.
        TextView textView = this.discountView;
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(textView.getContext(), 2131231045), null, null, null);
        }
    }

    public final TextView getFirstInfoView() {
        return this.firstInfoView;
    }

    public final TextView getSecondInfoView() {
        return this.secondInfoView;
    }

    public final TextView getDiscountView() {
        return this.discountView;
    }

    public final ImageView getImageView() {
        return this.imageView;
    }

    public final ImageButton getMonitorButton() {
        return this.monitorButton;
    }

    public final TextView getPriceView() {
        return this.priceView;
    }

    public final TextView getMerchantView() {
        return this.merchantView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }
}
