package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Cancel button of the clear-history dialog: it does nothing, and the history is left as it was.
 */
class LookupClearHistoryCancel implements DialogInterface.OnClickListener {
    final LookupActivity activity;

    LookupClearHistoryCancel(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
