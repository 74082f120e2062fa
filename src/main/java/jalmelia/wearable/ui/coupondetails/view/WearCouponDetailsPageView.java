/*
 * View contract for one coupon-details page. The presenter shows either the coupon or an error
 * resource, but only after isViewInflated returns true.
 */
package jalmelia.wearable.ui.coupondetails.view;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby.mvp.MvpView;

import jalmelia.coupon.shared.model.WearProtos;

public interface WearCouponDetailsPageView extends MvpView {

    void setData(@NonNull WearProtos.Coupons.Coupon coupon);

    void setError(@StringRes int error);

    /**
     * Must return false until the layout exists, because loadData skips its update while this is
     * false.
     */
    boolean isViewInflated();
}
