package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Clears the search history when this dialog button is pressed.
 */
class LookupActivity$3 implements DialogInterface.OnClickListener {
    final LookupActivity activity;

    LookupActivity$3(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.clearSearchHistory();
    }
}
