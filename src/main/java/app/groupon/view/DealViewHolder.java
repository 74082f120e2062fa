/*
 * Holds the six views of one deal row, each found once by resource id in the constructor so
 * binding reuses them. Any layout inflated for this holder needs a TextView under the
 * original-price id, since the constructor reads and sets its paint flags straight away.
 */
package app.groupon.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DealViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public final TextView description;

    public final ImageView image;

    /**
     * Its text is drawn struck through: the flag is ORed into the current paint flags, so flags
     * already set stay on, and it is applied once per holder.
     */
    public final TextView priceOriginal;

    public final TextView priceWithDiscount;

    public final TextView discountText;

    public DealViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(2131363200);
        this.description = (TextView) itemView.findViewById(2131362165);
        this.image = (ImageView) itemView.findViewById(2131362407);
        this.priceOriginal = (TextView) itemView.findViewById(2131362891);
        this.priceWithDiscount = (TextView) itemView.findViewById(2131362892);
        this.discountText = (TextView) itemView.findViewById(2131362185);
        // Strike-through flag for the original price.
        this.priceOriginal.setPaintFlags(this.priceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public final TextView getDescription() {
        return this.description;
    }

    public final TextView getDiscountText() {
        return this.discountText;
    }

    public final ImageView getImage() {
        return this.image;
    }

    public final TextView getPriceOriginal() {
        return this.priceOriginal;
    }

    public final TextView getPriceWithDiscount() {
        return this.priceWithDiscount;
    }

    public final TextView getTitle() {
        return this.title;
    }
}
