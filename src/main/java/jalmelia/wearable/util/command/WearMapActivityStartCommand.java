/*
 * Opens the map screen, optionally with a marker position. The coordinates (0, 0) are treated as
 * "no location", which is also what the no-argument constructor leaves.
 */
package jalmelia.wearable.util.command;

import android.content.Intent;

import jalmelia.wearable.ui.map.activity.WearMapActivity;

public class WearMapActivityStartCommand extends StartActivityCommand<Class<WearMapActivity>> {

    private double latitude, longitude;

    public WearMapActivityStartCommand() {
        super(WearMapActivity.class);
    }

    public WearMapActivityStartCommand(double latitude, double longitude) {
        super(WearMapActivity.class);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void fillParameters(Intent intent) {
        // Example: with (0, 0) neither extra is added, so the presenter keeps a null location and
        // the map opens without a marker.
        if (!(latitude == 0 && longitude == 0)) {
            intent.putExtra(WearMapActivity.EXTRA_LATITUDE, this.latitude);
            intent.putExtra(WearMapActivity.EXTRA_LONGITUDE, this.longitude);
        }
    }
}
