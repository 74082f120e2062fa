package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Rechecks the location whenever the dialog is dismissed.
 */
class LookupActivity$19 implements DialogInterface.OnDismissListener {
    final LookupActivity activity;

    LookupActivity$19(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.recheckLocation();
    }
}
