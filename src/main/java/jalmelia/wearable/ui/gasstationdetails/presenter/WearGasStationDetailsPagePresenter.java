/*
 * Feeds the stub-inflated details page. loadData pushes the station, or an error when none was
 * read, to the view only after the view reports itself inflated. onViewInflated repeats the load
 * that onResume may have tried too early.
 */
package jalmelia.wearable.ui.gasstationdetails.presenter;

import android.os.Bundle;

import jalmelia.wearable.R;
import jalmelia.wearable.ui.gasstationdetails.presenter.base.BaseGasStationPagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsView;

public class WearGasStationDetailsPagePresenter extends BaseGasStationPagePresenter<WearGasStationDetailsView> {

    public WearGasStationDetailsPagePresenter(Bundle extras) {
        super(extras);
    }

    public void loadData() {
        if (getView() != null && getView().isViewInflated()) {
            if (mData != null) {
                getView().setData(mData);
            } else {
                getView().setError(R.string.error_load_gas_station_details);
            }
        }
    }

    public void onViewInflated() {
        loadData();
    }
}
