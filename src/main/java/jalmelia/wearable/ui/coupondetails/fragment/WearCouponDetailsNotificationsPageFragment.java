/*
 * A notifications action page in the coupon details pager. Its presenter is built from the host
 * activity and the serialized-coupon arguments set by the page adapter, and everything else is
 * inherited from the action page base class.
 */
package jalmelia.wearable.ui.coupondetails.fragment;

import jalmelia.wearable.ui.base.fragment.WearAbstractActionPageFragment;
import jalmelia.wearable.ui.coupondetails.presenter.WearCouponDetailsNotificationsPagePresenter;
import jalmelia.wearable.ui.coupondetails.view.WearCouponDetailsNotificationsPageView;

public class WearCouponDetailsNotificationsPageFragment
        extends WearAbstractActionPageFragment<WearCouponDetailsNotificationsPageView, WearCouponDetailsNotificationsPagePresenter>
        implements WearCouponDetailsNotificationsPageView {

    @Override
    public WearCouponDetailsNotificationsPagePresenter createPresenter() {
        return new WearCouponDetailsNotificationsPagePresenter(getActivity(), getArguments());
    }
}
