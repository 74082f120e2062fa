/*
 * View contract for the coupon-details screen, which receives either the parsed coupon or a string
 * resource describing the load error.
 */
package jalmelia.wearable.ui.coupondetails.view;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby.mvp.MvpView;

import jalmelia.coupon.shared.model.WearProtos;

public interface WearCouponDetailsView extends MvpView {

    void setData(@NonNull WearProtos.Coupons.Coupon coupon);

    void setError(@StringRes int error);
}
