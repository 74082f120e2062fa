package jalmelia.coupon;

/**
 * Calls refreshPrompt in the page, or does nothing if the web view is null. For example, id 3
 * gives javascript:refreshPrompt('3').
 */
class LookupActivity$5 implements Runnable {
    final LookupActivity activity;
    final int promptId;

    LookupActivity$5(LookupActivity lookupActivity, int i) {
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
