/*
 * Marker view type for the add-notification action page; it declares nothing beyond WearBaseView.
 */
package jalmelia.wearable.ui.coupondetails.view;

import jalmelia.wearable.ui.base.view.WearBaseView;

public interface WearCouponDetailsNotificationsPageView extends WearBaseView {
}
