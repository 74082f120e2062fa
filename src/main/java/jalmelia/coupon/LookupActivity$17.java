package jalmelia.coupon;

import android.content.DialogInterface;

/**
 * Passes the captured text as both arguments to savePreference.
 */
class LookupActivity$17 implements DialogInterface.OnClickListener {
    final LookupActivity activity;
    final String text;

    LookupActivity$17(LookupActivity lookupActivity, String str) {
        this.activity = lookupActivity;
        this.text = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.savePreference(this.text, this.text);
    }
}
