package jalmelia.coupon;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the lookup page's own site in the web view, where the page has the "Android" interface. A
 * link to another site opens outside the app.
 */
class LookupSiteClient extends WebViewClient {
    final LookupActivity activity;

    LookupSiteClient(LookupActivity lookupActivity) {
        this.activity = lookupActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Uri.parse(LookupActivity.HOME_PAGE).getHost().equals(request.getUrl().getHost())) {
            return false;
        }
        AppUtils.openUrl(this.activity, request.getUrl().toString());
        return true;
    }
}
