/*
 * Dialog confirm handler that saves a preference from the text captured when it was constructed.
 */
package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Passes the captured text as both arguments to savePreference.
 */
class LookupPreferenceUpdateConfirm implements DialogInterface.OnClickListener {
    final LookupActivity activity;
    final String text;

    LookupPreferenceUpdateConfirm(LookupActivity lookupActivity, String str) {
        this.activity = lookupActivity;
        this.text = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The dialog and button id are not read, so any button using this listener saves the same
        // value.
        this.activity.savePreference(this.text, this.text);
    }
}
