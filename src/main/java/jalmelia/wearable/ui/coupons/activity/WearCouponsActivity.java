/*
 * Shows the coupon list that the presenter delivers in a WearableListView and sends item taps back
 * to the presenter. The presenter comes from createPresenter. When it calls setData, the activity
 * installs a fresh adapter and registers itself as the list's click listener. onClick recovers the
 * coupon that the adapter stored as the row text view's tag and hands it to
 * presenter.onCouponItemClick.
 */
package jalmelia.wearable.ui.coupons.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.support.wearable.view.WearableListView;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.activity.BaseMvpLoadingActivity;
import jalmelia.wearable.ui.coupons.adapter.WearCouponListAdapter;
import jalmelia.wearable.ui.coupons.presenter.WearCouponsPresenter;
import jalmelia.wearable.ui.coupons.view.WearCouponsView;

public class WearCouponsActivity extends BaseMvpLoadingActivity<WearableListView, WearCouponsView, WearCouponsPresenter> implements WearCouponsView, WearableListView.ClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wear_base_list);
    }

    @NonNull
    @Override
    public WearCouponsPresenter createPresenter() {
        return new WearCouponsPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.id.wearable_list;
    }

    @Override
    public void setData(WearProtos.Coupons coupons) {
        // Each delivery replaces the adapter, so the list always reflects the most recent Coupons
        // message. The click listener is attached here, so taps can only arrive after data has
        // been set.
        mContentView.setAdapter(new WearCouponListAdapter(this, coupons));
        mContentView.setClickListener(this);
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // Stays null when the holder is not an ItemViewHolder, and that null is still passed to
        // the presenter.
        WearProtos.Coupons.Coupon coupon = null;
        if (viewHolder instanceof WearCouponListAdapter.ItemViewHolder) {
            // The tag is set to the bound Coupon in WearCouponListAdapter.onBindViewHolder, which
            // is why this cast holds.
            coupon = (WearProtos.Coupons.Coupon) ((WearCouponListAdapter.ItemViewHolder) viewHolder).textView.getTag();
        }
        presenter.onCouponItemClick(this, coupon);
    }

    @Override
    public void onTopEmptyRegionClick() {

    }
}
