/*
 * Defines the screen contract for a gas station list that shows a loading state and then receives
 * the gas station data to display.
 */
package jalmelia.wearable.ui.gasstations.view;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.base.view.WearBaseLoadingView;

public interface WearGasStationsView extends WearBaseLoadingView {
    void setData(WearProtos.GasStations gasStations);
}
