/*
 * Dismiss listener that calls recheckLocation on the activity, however the dialog was closed.
 */
package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Rechecks the location whenever the dialog is dismissed.
 */
class LookupRecheckAfterLocationOff implements DialogInterface.OnDismissListener {
    final LookupActivity activity;

    LookupRecheckAfterLocationOff(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog argument is not read.
        this.activity.recheckLocation();
    }
}
