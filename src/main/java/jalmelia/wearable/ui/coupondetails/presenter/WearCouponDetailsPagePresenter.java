/*
 * Supplies one coupon-details page with the coupon parsed from its arguments bundle. Data is
 * pushed only once the view reports that it is inflated, and onViewInflated repeats the load at
 * that point. A missing or unparsable coupon shows error_load_coupon_details instead.
 */
package jalmelia.wearable.ui.coupondetails.presenter;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsPageView;

public class WearCouponDetailsPagePresenter extends MvpBasePresenter<WearCouponDetailsPageView> {

    private static final String DATA_KEY = WearProtos.Coupons.Coupon.class.getSimpleName();

    private WearProtos.Coupons.Coupon mCoupon;

    public WearCouponDetailsPagePresenter(@Nullable Bundle args) {
        // A null bundle, a missing key or a parse failure all leave mCoupon null, which loadData
        // turns into the error message.
        if(args != null && args.containsKey(DATA_KEY)) {
            try {
                mCoupon = WearProtos.Coupons.Coupon.parseFrom(args.getByteArray(DATA_KEY));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadData() {
        // A call made before the layout exists is a no-op, because setData and setError would have
        // no widgets to fill.
        if(getView() != null && getView().isViewInflated()) {

            if(mCoupon != null) {
                getView().setData(mCoupon);
            } else {
                getView().setError(R.string.error_load_coupon_details);
            }
        }
    }

    /**
     * Called once the layout is ready, so that an earlier loadData skipped by the inflation check
     * takes effect now.
     */
    public void onViewInflated() {
        loadData();
    }
}
