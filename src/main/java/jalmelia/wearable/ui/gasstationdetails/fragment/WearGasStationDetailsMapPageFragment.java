/*
 * Wires the map action page to a presenter built from the hosting activity and the fragment
 * arguments, from which it reads the station whose location the map opens at.
 */
package jalmelia.wearable.ui.gasstationdetails.fragment;

import androidx.annotation.NonNull;

import jalmelia.wearable.ui.base.fragment.WearAbstractActionPageFragment;
import jalmelia.wearable.ui.gasstationdetails.presenter.WearGasStationMapPagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsMapPageView;

public class WearGasStationDetailsMapPageFragment extends WearAbstractActionPageFragment<WearGasStationDetailsMapPageView, WearGasStationMapPagePresenter> implements WearGasStationDetailsMapPageView {

    @NonNull
    @Override
    public WearGasStationMapPagePresenter createPresenter() {
        // Missing or unparsable arguments still yield a presenter; its command then opens the map
        // without coordinates.
        return new WearGasStationMapPagePresenter(getActivity(), getArguments());
    }
}
