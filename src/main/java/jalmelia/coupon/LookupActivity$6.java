package jalmelia.coupon;

import android.view.View;

/**
 * Hides the store for the captured url, passing true.
 */
class LookupActivity$6 implements View.OnClickListener {
    final LookupActivity activity;
    final String url;

    LookupActivity$6(LookupActivity lookupActivity, String str) {
        this.activity = lookupActivity;
        this.url = str;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideStore(this.url, true);
    }
}
