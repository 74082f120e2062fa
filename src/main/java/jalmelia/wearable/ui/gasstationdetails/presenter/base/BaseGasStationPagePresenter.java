/*
 * Restores a gas station record for a details page presenter from protobuf bytes in a Bundle or an
 * Intent extra. Both constructors use the same key, the record class's simple name. Subclasses
 * read the parsed record from mData, which stays null when the key is absent or the bytes fail to
 * parse.
 */
package jalmelia.wearable.ui.gasstationdetails.presenter.base;

import android.content.Intent;
import android.os.Bundle;

import com.google.protobuf.InvalidProtocolBufferException;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import jalmelia.coupon.shared.model.WearProtos;

public abstract class BaseGasStationPagePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    /**
     * The sender must store the serialized record under this same name for either constructor to
     * find it.
     */
    private static final String DATA_KEY = WearProtos.GasStations.GasStation.class.getSimpleName();

    protected WearProtos.GasStations.GasStation mData;

    public BaseGasStationPagePresenter(final Bundle data) {
        //noinspection ConstantConditions
        if (data != null && data.containsKey(DATA_KEY)) {
            try {
                mData = WearProtos.GasStations.GasStation.parseFrom(data.getByteArray(DATA_KEY));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    public BaseGasStationPagePresenter(final Intent data) {
        //noinspection ConstantConditions
        if (data != null && data.hasExtra(DATA_KEY)) {
            try {
                mData = WearProtos.GasStations.GasStation.parseFrom(data.getByteArrayExtra(DATA_KEY));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

}
