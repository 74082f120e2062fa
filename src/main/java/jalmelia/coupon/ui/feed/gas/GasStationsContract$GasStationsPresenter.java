/*
 * Declares the presenter contract for the gas station screen, which loads data, handles a clicked
 * station and switches sorting between distance and price.
 */
package jalmelia.coupon.ui.feed.gas;

import hh.BasePresenter;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import jalmelia.coupon.model.GasStation;
import wz.GasStationsView;

public interface GasStationsContract$GasStationsPresenter extends BasePresenter<GasStationsView>,
        MvpPresenter {

    void loadData();

    void onStationClick(GasStation station);
    void setSortingOption(GasStationSortingOption option);

    enum GasStationSortingOption {
        DISTANCE, PRICE
    }

}
