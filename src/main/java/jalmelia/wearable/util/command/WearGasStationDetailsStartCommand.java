/*
 * Opens the gas station details screen with the station serialized to bytes as an intent extra.
 * The extra key is the simple class name "GasStation", so the details activity must read that key
 * and parse the bytes back into the message.
 */
package jalmelia.wearable.util.command;

import android.content.Intent;

import jalmelia.coupon.shared.model.WearProtos;
import jalmelia.wearable.ui.gasstationdetails.activity.WearGasStationDetailsActivity;

public class WearGasStationDetailsStartCommand extends StartActivityCommand<Class<WearGasStationDetailsActivity>> {

    private WearProtos.GasStations.GasStation gasStation;

    public WearGasStationDetailsStartCommand(WearProtos.GasStations.GasStation gasStation) {
        super(WearGasStationDetailsActivity.class);

        // The null check follows super because Java requires the super call first; a null station
        // fails here rather than in fillParameters.
        if (gasStation == null) {
            throw new IllegalStateException("Gas station parameter must not be null");
        }
        this.gasStation = gasStation;
    }

    @Override
    public void fillParameters(Intent intent) {
        intent.putExtra(WearProtos.GasStations.GasStation.class.getSimpleName(), gasStation.toByteArray());
    }
}
