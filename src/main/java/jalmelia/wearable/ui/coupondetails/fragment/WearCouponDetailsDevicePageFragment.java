/*
 * A device action page in the coupon details pager. Its presenter is built from the host activity
 * and the serialized-coupon arguments set by the page adapter, and everything else is inherited
 * from the action page base class.
 */
package jalmelia.wearable.ui.coupondetails.fragment;

import androidx.annotation.NonNull;

import jalmelia.wearable.ui.base.fragment.WearAbstractActionPageFragment;
import jalmelia.wearable.ui.coupondetails.presenter.WearCouponDetailsDevicePagePresenter;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsDevicePageView;

public class WearCouponDetailsDevicePageFragment
        extends WearAbstractActionPageFragment<WearCouponDetailsDevicePageView, WearCouponDetailsDevicePagePresenter>
        implements WearCouponDetailsDevicePageView {

    @NonNull
    @Override
    public WearCouponDetailsDevicePagePresenter createPresenter() {
        return new WearCouponDetailsDevicePagePresenter(getActivity(), getArguments());
    }
}
