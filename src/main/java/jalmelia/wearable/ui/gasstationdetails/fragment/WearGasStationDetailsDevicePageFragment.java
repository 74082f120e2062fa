/*
 * Wires the device action page to its presenter, which takes the hosting activity as context and
 * reads the serialized station from the fragment arguments.
 */
package jalmelia.wearable.ui.gasstationdetails.fragment;

import androidx.annotation.NonNull;

import jalmelia.wearable.ui.base.fragment.WearAbstractActionPageFragment;
import jalmelia.wearable.ui.gasstationdetails.presenter.WearGasStationDetailsDevicePagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsDevicePageView;

public class WearGasStationDetailsDevicePageFragment extends WearAbstractActionPageFragment<WearGasStationDetailsDevicePageView, WearGasStationDetailsDevicePagePresenter> implements WearGasStationDetailsDevicePageView {

    @NonNull
    @Override
    public WearGasStationDetailsDevicePagePresenter createPresenter() {
        // getArguments() may be null; the presenter then keeps no station, and a click with a
        // connected node shows the failure confirmation.
        return new WearGasStationDetailsDevicePagePresenter(getActivity(), getArguments());
    }
}
