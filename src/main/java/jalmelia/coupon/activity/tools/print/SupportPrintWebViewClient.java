package jalmelia.coupon.activity.tools.print;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides SupportPrintActivity's loading placeholder once the cloud print dialog page has loaded.
 */
class SupportPrintWebViewClient extends WebViewClient {

    private final SupportPrintActivity activity;

    SupportPrintWebViewClient(SupportPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoadingPlaceholder();
    }
}
