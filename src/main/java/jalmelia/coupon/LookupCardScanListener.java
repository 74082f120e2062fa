/*
 * Answers a scan request by opening AddCardScannerActivity on top of the lookup activity. It
 * passes no extras and expects no result back.
 */
package jalmelia.coupon;

import android.content.Intent;

import jalmelia.coupon.activity.addcard.AddCardScannerActivity;
import jalmelia.coupon.tools.callbacks.ScanRequestListener;

class LookupCardScanListener implements ScanRequestListener {
    final LookupActivity activity;

    LookupCardScanListener(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public void onScanRequested() {
        this.activity.startActivity(new Intent(this.activity, AddCardScannerActivity.class));
    }
}
