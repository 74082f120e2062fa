/*
 * Details screen contract: takes a station record or an error string resource, and reports whether
 * its layout exists.
 */
package jalmelia.wearable.ui.gasstationdetails.view;

import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby.mvp.MvpView;

import jalmelia.coupon.shared.model.WearProtos;

public interface WearGasStationDetailsView extends MvpView {


    void setData(WearProtos.GasStations.GasStation data);

    void setError(@StringRes int msgId);

    boolean isViewInflated();

}
