/*
 * Presenter contract for the gas station list: reload stations, re-sort them by distance or price,
 * and open directions to one.
 */
package jalmelia.coupon.ui.feed.gas;

import base.ErrorView;

import lifecycle.LifecycleAware;

import jalmelia.coupon.model.GasStation;

public interface GasStationPresenter extends LifecycleAware, ErrorView {
    void reloadGasStations();

    void setSortOrder(SortOrder sortOrder);

    void openDirections(GasStation station);

    enum SortOrder {
        DISTANCE,
        PRICE,
    }
}
