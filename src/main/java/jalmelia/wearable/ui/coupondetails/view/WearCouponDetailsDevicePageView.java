/*
 * Marker view type for the open-on-handheld action page; it adds nothing to WearBaseView.
 */
package jalmelia.wearable.ui.coupondetails.view;

import jalmelia.wearable.ui.base.view.WearBaseView;

public interface WearCouponDetailsDevicePageView extends WearBaseView {
}
