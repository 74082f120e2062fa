/*
 * Adapts a Coupons protobuf message to WearableListView rows, one row per coupon.
 * onCreateViewHolder inflates item_wear_coupon_list into an ItemViewHolder, whose constructor lets
 * ButterKnife fill its view fields. onBindViewHolder writes the coupon title into the text view
 * and keeps the coupon itself as that view's tag, which the activity's click handler reads back.
 */
package jalmelia.wearable.ui.coupons.adapter;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Locale;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;

public class WearCouponListAdapter extends WearableListView.Adapter {

    /**
     * Rows are indexed straight into this message's coupon list, so a position from 0 to
     * getCouponCount() minus 1 selects one coupon.
     */
    private final WearProtos.Coupons mCoupons;

    public static class ItemViewHolder extends WearableListView.ViewHolder {

        @Bind(R.id.logo)
        protected ImageView imageView;
        @Bind(R.id.text)
        public TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The context argument is not kept; inflation takes its context from the parent view instead.
     */
    public WearCouponListAdapter(Context context, WearProtos.Coupons coupons) {
        mCoupons = coupons;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wear_coupon_list, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {

        WearProtos.Coupons.Coupon coupon = mCoupons.getCoupon(position);

        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.textView.setText(coupon.getTitle());
        coupon.getMerchant().toLowerCase(Locale.getDefault());
        // Stores details into tag
        viewHolder.textView.setTag(coupon);
    }

    @Override
    public int getItemCount() {
        return mCoupons.getCouponCount();
    }
}
