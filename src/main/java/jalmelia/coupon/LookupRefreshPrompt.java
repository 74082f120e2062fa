/*
 * Asks the loaded page to show a refresh prompt. For example, promptId 3 produces
 * javascript:refreshPrompt('3'). If there is no WebView, it does nothing.
 */
package jalmelia.coupon;

class LookupRefreshPrompt implements Runnable {
    final LookupActivity activity;
    final int promptId;

    LookupRefreshPrompt(LookupActivity lookupActivity, int i) {
        this.activity = lookupActivity;
        this.promptId = i;
    }

    @Override
    public void run() {
        if (this.activity.webView != null) {
            this.activity.webView.loadUrl("javascript:refreshPrompt('" + this.promptId + "')");
        }
    }
}
