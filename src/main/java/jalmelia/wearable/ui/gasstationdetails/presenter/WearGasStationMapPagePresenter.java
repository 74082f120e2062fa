/*
 * Backs the show-on-map action page. The constructor parses the station from serialized bytes in
 * the extras, and the action command opens a map at the station's coordinates when the station has
 * a location. The image and title resources label the action button.
 */
package jalmelia.wearable.ui.gasstationdetails.presenter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.R;
import jalmelia.wearable.ui.base.presenter.WearAbstractActionPagePresenter;
import jalmelia.wearable.ui.gasstationdetails.view.WearGasStationDetailsMapPageView;
import jalmelia.wearable.util.command.ICommand;
import jalmelia.wearable.util.command.WearMapActivityStartCommand;

public class WearGasStationMapPagePresenter extends WearAbstractActionPagePresenter<WearGasStationDetailsMapPageView> {
    private static final String TAG = WearGasStationMapPagePresenter.class.getSimpleName();
    /**
     * Uses the same key as the device presenter, the station message's simple class name.
     */
    private static final String DATA_KEY = WearProtos.GasStations.GasStation.class.getSimpleName();

    protected WearProtos.GasStations.GasStation mData;

    public WearGasStationMapPagePresenter(Context context, Bundle extras) {
        super(context);
        if (extras != null && extras.containsKey(DATA_KEY)) {
            try {
                // Bytes that fail to parse are printed and leave mData null.
                mData = WearProtos.GasStations.GasStation.parseFrom(extras.getByteArray(DATA_KEY));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    protected ICommand getActionCommand() {
        // A null station, or one without a location, falls back to the no-argument map command, so
        // this method does not return null.
        return mData != null && mData.hasLocation() ? new WearMapActivityStartCommand(mData.getLocation().getLatitude(), mData.getLocation().getLongitude()) : new WearMapActivityStartCommand();
    }

    @Override
    public int getActionImageRes() {
        return R.drawable.ic_place_white;
    }

    @Override
    public int getActionTitleRes() {
        return R.string.coupon_details_show_on_map;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
