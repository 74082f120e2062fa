/*
 * Holds the coupon for the coupon-details screen, parsed from the byte-array extra of the
 * launching Intent, which is keyed by the simple name of the Coupon class. loadData hands the
 * coupon to an attached view. A null Intent, a missing extra or unparsable bytes leave the coupon
 * null, which loadData reports as error_load_coupon_details.
 */
package jalmelia.wearable.ui.coupondetails.presenter;

import android.content.Intent;
import androidx.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsView;

public class WearCouponDetailsPresenter extends MvpBasePresenter<WearCouponDetailsView> {

    private WearProtos.Coupons.Coupon mCoupon;

    public WearCouponDetailsPresenter(@Nullable Intent intent) {
        // Read the coupon from the intent extra
        if(intent != null && intent.hasExtra(WearProtos.Coupons.Coupon.class.getSimpleName())) {
            try {
                mCoupon = WearProtos.Coupons.Coupon.parseFrom(
                        intent.getByteArrayExtra(WearProtos.Coupons.Coupon.class.getSimpleName()));
            } catch (InvalidProtocolBufferException e) {
                // The exception is only printed, so a corrupt extra shows up as the load error
                // rather than a crash.
                e.printStackTrace();
            }
        }
    }

    public void loadData() {
        // Unlike the page presenter, there is no inflation check here; an attached view is enough.
        if(getView() != null) {

            // If we have a valid coupon, show the details.
            if(mCoupon != null) {
                getView().setData(mCoupon);
            } else {
                getView().setError(R.string.error_load_coupon_details);
            }
        }
    }
}
