/*
 * Reacts only to a finished page load (progress 100). It hides the loading indicator, marks the
 * page loaded, calls the page's htmlLoaded script, loads the pending page, and saves the open
 * time. On a first run it also calls the page's welcome script with the user's details and may
 * open the drawer.
 */
package jalmelia.coupon;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.telvavio.preferences.AppPreferences;

class LookupPageProgressClient extends BaseWebChromeClient {
    final LookupActivity activity;

    LookupPageProgressClient(LookupActivity lookupActivity) {
        super(lookupActivity);
        this.activity = lookupActivity;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.activity.mPageLoadingIndicator.setVisibility(View.GONE);
            LookupActivity.trueFlag = "true";
            this.activity.webView.loadUrl("javascript:htmlLoaded()");
            this.activity.loadPageIfReady();
            this.activity.saveLastOpenedTime();
            if (!AppPreferences.getInstance(this.activity).isHelpShown()) {
                // This suffix is added to the welcome script's argument below.
                this.activity.pendingUrl = "&helpshown=false";
            }
            if (!TextUtils.isEmpty(this.activity.firstRun) && this.activity.firstRun.equals("true")) {
                // Example: with USER "ann" and CITY "Reno" the call starts
                // javascript:welcome('firstime&username=ann&city=Reno&zip=...; user, city and
                // names pass through escapeJs, and latLngParams is appended last.
                this.activity.webView.loadUrl("javascript:welcome('firstime&username=" + LookupActivity.escapeJs(this.activity.USER) + "&city=" + LookupActivity.escapeJs(this.activity.CITY) + "&zip=" + this.activity.zip + "&po=" + this.activity.locationType + "&first_name=" + LookupActivity.escapeJs(this.activity.firstName) + "&last_name=" + LookupActivity.escapeJs(this.activity.lastName) + this.activity.pendingUrl + "&d_email=" + this.activity.EMAIL + "&aid=" + this.activity.ANDROID_ID + this.activity.latLngParams + "')");
                // The drawer opens only when the release does not start with "1." or "2.": for
                // example "2.3.7" is skipped and "4.4" opens it.
                if ((!Build.VERSION.RELEASE.startsWith("1.") && !Build.VERSION.RELEASE.startsWith("2.")) && this.activity.navigationDrawer != null && !this.activity.navigationDrawer.isDrawerOpen()) {
                    this.activity.navigationDrawer.openDrawer();
                }
            }
        }
    }
}
