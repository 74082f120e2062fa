package jalmelia.coupon.dialog.material;

import android.widget.Toast;

import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSLocationCallback;
import com.fenbetia.wps.WPSReturnCode;

import jalmelia.coupon.R;

/**
 * The location callback of GPSRefreshMaterialDialog's lookups: a fix goes to the dialog's handler
 * as message 1 (which stores it and closes the dialog), the end of a lookup as message 3. A failed
 * lookup is not tried again; the user is told, and may pick another source or cancel.
 */
final class XPSCallback implements WPSLocationCallback {
    private final GPSRefreshMaterialDialog dialog;

    XPSCallback(GPSRefreshMaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleWPSLocation(WPSLocation location) {
        dialog.handler.sendMessage(dialog.handler.obtainMessage(1, location));
    }

    @Override
    public WPSContinuation handleError(WPSReturnCode error) {
        Toast.makeText(dialog.getContext(), error == WPSReturnCode.WPS_ERROR_UNAUTHORIZED
                ? R.string.gps_refresh_dialog_refused : R.string.gps_refresh_dialog_failed, Toast.LENGTH_LONG).show();
        return WPSContinuation.WPS_STOP;
    }

    @Override
    public void done() {
        dialog.handler.sendEmptyMessage(3);
    }
}
