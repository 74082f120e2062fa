package jalmelia.coupon;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the web-page screens (the old phones' screens and the lookup screen): it reports
 * the page's load progress in the hosting activity's window progress. Screens that draw their own
 * progress bar override onProgressChanged.
 */
public class BaseWebChromeClient extends WebChromeClient {
    public final Activity activity;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Window progress runs from 0 to 10000.
        activity.setProgress(newProgress * 100);
    }
}
