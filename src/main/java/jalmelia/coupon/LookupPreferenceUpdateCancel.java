package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Cancel button of the preference update dialog: it only cancels the dialog, and any cancel
 * listener set on it also runs.
 */
class LookupPreferenceUpdateCancel implements DialogInterface.OnClickListener {
    final LookupActivity activity;

    LookupPreferenceUpdateCancel(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
