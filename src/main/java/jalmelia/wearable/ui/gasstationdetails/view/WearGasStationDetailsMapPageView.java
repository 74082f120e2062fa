/*
 * Marker view contract for the details screen's map page; adds no methods.
 */
package jalmelia.wearable.ui.gasstationdetails.view;

import jalmelia.wearable.ui.base.view.WearBaseView;

public interface WearGasStationDetailsMapPageView extends WearBaseView {
}
