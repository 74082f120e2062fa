package app.groupon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DealViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    public final TextView description;

    public final ImageView image;

    public final TextView priceOriginal;

    public final TextView priceWithDiscount;

    public final TextView discountText;

    /**
     * Views are resolved once per holder. Each cast throws if the layout's view type differs.
     */
    public DealViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(2131363200);
        this.title = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(2131362165);
        this.description = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(2131362407);
        this.image = (ImageView) findViewById3;
        View findViewById4 = itemView.findViewById(2131362891);
        this.priceOriginal = (TextView) findViewById4;
        View findViewById5 = itemView.findViewById(2131362892);
        this.priceWithDiscount = (TextView) findViewById5;
        View findViewById6 = itemView.findViewById(2131362185);
        this.discountText = (TextView) findViewById6;
        // Strike-through flag for the original price.
        this.priceOriginal.setPaintFlags(this.priceOriginal.getPaintFlags() | 16);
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
