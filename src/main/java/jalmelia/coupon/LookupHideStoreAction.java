/*
 * Click action that hides the store whose URL was captured when the listener was built, calling
 * hideStore with true.
 */
package jalmelia.coupon;

import android.view.View;

class LookupHideStoreAction implements View.OnClickListener {
    final LookupActivity activity;
    final String url;

    LookupHideStoreAction(LookupActivity lookupActivity, String str) {
        this.activity = lookupActivity;
        this.url = str;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideStore(this.url, true);
    }
}
