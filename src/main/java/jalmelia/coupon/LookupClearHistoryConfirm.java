/*
 * Confirm button of the clear-history dialog: the history is cleared only through this click, by
 * calling clearSearchHistory.
 */
package jalmelia.coupon;

import android.content.DialogInterface;

class LookupClearHistoryConfirm implements DialogInterface.OnClickListener {
    final LookupActivity activity;

    LookupClearHistoryConfirm(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.clearSearchHistory();
    }
}
