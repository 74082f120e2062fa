package jalmelia.coupon.activity.tools.print;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells PrintActivity each time a page (or a frame of it) has finished loading; the activity prints
 * once these calls have stopped for a while.
 */
class PrintWebViewClient extends WebViewClient {

    private final PrintActivity activity;

    PrintWebViewClient(PrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.printWhenReady();
    }
}
