/*
 * View contract for coupons: the shared loading states plus delivery of the parsed Coupons
 * message.
 */
package jalmelia.wearable.ui.coupons.view;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.base.view.WearBaseLoadingView;

public interface WearCouponsView extends WearBaseLoadingView {
    void setData(WearProtos.Coupons coupons);
}
