/*
 * Pushes the station held by the base presenter, which is built from an Intent, to the view, or an
 * error when none was read. Unlike the page presenter, it does not wait for inflation.
 */
package jalmelia.wearable.ui.gasstationdetails.presenter;

import android.content.Intent;

import jalmelia.wearable.R;
import jalmelia.wearable.ui.gasstationdetails.presenter.base.BaseGasStationPagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsView;

public class WearGasStationDetailsPresenter extends BaseGasStationPagePresenter<WearGasStationDetailsView> {

    public WearGasStationDetailsPresenter(Intent extras) {
        super(extras);
    }

    public void loadData() {
        if (getView() != null) {
            if (mData != null) {
                getView().setData(mData);
            } else {
                getView().setError(R.string.error_load_gas_station_details);
            }
        }
    }
}
