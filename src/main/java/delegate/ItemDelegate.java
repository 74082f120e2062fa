package delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ViewDelegate;
import app.ui.inflation.ViewExtensions;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.content.grocery.model.GroceryCoupon;

import kotlin.Pair;

/**
 * Renders a clipped grocery coupon (GroceryCoupon) in the clipping list of GroceryCouponsActivity:
 * its savings title and text, brand and validity. The coupon picture opens full screen on a click.
 */
public final class ItemDelegate implements ViewDelegate {
    public final Context context;

    public ItemDelegate(Context context) {
        this.context = context;
    }

    /** Pairs GroceryCoupon with this delegate, so the adapter renders coupons with it. */
    public static Pair create(Context context) {
        return new Pair(GroceryCoupon.class, new ItemDelegate(context));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new CouponViewHolder(ViewExtensions.inflate(parent, R.layout.ui_grocery_coupon_item));
    }

    @Override
    public void bindViewHolder(Object obj, RecyclerView.ViewHolder viewHolder) {
        GroceryCoupon coupon = (GroceryCoupon) obj;
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        holder.titleView.setText(coupon.getSavingsTitle());
        holder.savingsView.setText(coupon.getSavingsText());
        // The brand is empty for stores whose pages do not give it; the row then drops that line.
        holder.brandView.setText(coupon.getBrandName());
        holder.brandView.setVisibility(coupon.getBrandName().isEmpty() ? View.GONE : View.VISIBLE);
        holder.validView.setText(coupon.getValidDate());
    }

    public static final class CouponViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView savingsView;
        public final TextView brandView;
        public final TextView validView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.grocery_coupon_title);
            this.savingsView = itemView.findViewById(R.id.grocery_coupon_savings);
            this.brandView = itemView.findViewById(R.id.grocery_coupon_brand);
            this.validView = itemView.findViewById(R.id.grocery_coupon_valid);
        }
    }
}
