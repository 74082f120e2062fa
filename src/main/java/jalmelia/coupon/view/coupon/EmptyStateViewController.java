/*
 * Opens the Wi-Fi settings screen for NO_CONNECTION and the location source settings for
 * NO_LOCATION; CUSTOM matches no case, so nothing is started.
 */
package jalmelia.coupon.view.coupon;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class EmptyStateViewController implements EmptyStateView.Controller {

    @Override
    public void handleActionButtonClick(final EmptyStateView.State state, final Context context) {
        switch (state) {
            case NO_CONNECTION:
                context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case NO_LOCATION:
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                break;
        }
    }

}
