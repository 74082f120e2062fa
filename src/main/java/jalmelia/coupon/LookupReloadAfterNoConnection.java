/*
 * Reloads the home page when the no-connection dialog is dismissed, whether by a button, Back, or
 * a call to dismiss.
 */
package jalmelia.coupon;

import android.content.DialogInterface;

class LookupReloadAfterNoConnection implements DialogInterface.OnDismissListener {
    final LookupActivity activity;

    LookupReloadAfterNoConnection(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.loadHomePage();
    }
}
