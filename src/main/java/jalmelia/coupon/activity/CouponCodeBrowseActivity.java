/*
 * Shows a coupon page in an in-app WebView and helps the user put a coupon code into the store's
 * form. Callers start it through the launch helpers, which pack the URL, code, store name and
 * options into intent extras. onCreate reads those extras, lets a data URL replace the extra URL,
 * and loads the page with a ten-second timeout that offers to leave. When a page finishes,
 * injected JavaScript fills a known store field and reports input focus through JsBridge, which
 * shows an overlay whose approve button writes the code into the focused field. The menu can open
 * the URL outside, rewrite it, or open an options picker whose chosen item handleAction turns into
 * share, calendar, favourite, map or notification actions.
 */
package jalmelia.coupon.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import admob.AdMobConfig;
import app.ads.screen.AdScreen;
import app.analytics3.Analytics;
import base.BaseActivity;
import app.log.Logger;
import app.data.CouponUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jalmelia.coupon.LoaderActivity;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.tools.MultipleChoicesOldStyleDialogActivity;
import jalmelia.coupon.model.Event;

@SuppressLint("NewApi")
public class CouponCodeBrowseActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_OPTIONS = 13001;
    /**
     * Maps a store name to a JavaScript expression that finds that store's code input;
     * getStoreCode reads it. Store names without an entry get no prefilled field, only the focus
     * overlay.
     */
    public static final Map storeCodeSelectors = new HashMap();

    static {
        storeCodeSelectors.put("Yankee Candle", "document.getElementsByClassName('promocode')[0].getElementsByTagName('input')[2]");
    }

    /**
     * Filled from intent extras in onCreate; url may then be replaced by the intent's data string.
     */
    public String url;
    public String code;
    public String storeName;
    public String storeOptions;
    /**
     * bypassCodePasting turns off both the injected script and the overlay;
     * presentExternalBrowseOption makes the open-in-browser menu item open the URL outside the
     * app.
     */
    public boolean bypassCodePasting;
    public boolean presentExternalBrowseOption;
    public boolean skipAd;
    public View progressView;
    public View overlayView;
    public WebView webView;
    /**
     * True from a page start until its finish; while it is true the approve button does nothing.
     */
    public boolean loading;

    /**
     * Holds the load timeout so that onPageFinished and onDestroy can cancel it by its runnable.
     */
    public final Handler handler = new Handler();
    public final Runnable timeoutRunnable= this::showLeaveDialog;

    public static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Closes the screen instead of loading when url is empty or not a web URL. Otherwise it shows
     * progress and schedules showLeaveDialog after 10 seconds; onPageFinished cancels that, so the
     * dialog appears only if no page finishes in time.
     */
    private void loadCouponUrl() {
        if (TextUtils.isEmpty(url) || !isWebUrl(url)) {
            finish();
            return;
        }
        setLoading(true);
        webView.loadUrl(url);
        handler.postDelayed(timeoutRunnable, 10_000L);
    }

    public static void launch(Context context, String url, String code, String store, String optionsMessageForStore) {
        launchWithExternalOption(context, url, code, store, optionsMessageForStore, false);
    }

    public static void launchWithExternalOption(Context context, String url, String code, String store, String optionsMessageForStore, boolean presentExternalOption) {
        launchWithAllOptions(context, url, code, store, optionsMessageForStore, presentExternalOption, false);
    }

    /**
     * The other two launch helpers end here. key_skip_ad is always set to true, so screens started
     * through these helpers never show the full-screen ad in onCreate. A context that is not an
     * activity has no task to join, hence FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchWithAllOptions(Context context, String url, String code, String store, String optionsMessageForStore, boolean presentExternalOption, boolean bypassPasting) {
        Intent intent = new Intent(context, CouponCodeBrowseActivity.class);
        intent.putExtra("key_url", url);
        intent.putExtra("key_code", code);
        intent.putExtra("key_store_name", store);
        intent.putExtra("key_store_options", optionsMessageForStore);
        intent.putExtra("key_present_external_browse_option", presentExternalOption);
        intent.putExtra("key_bypass_code_pasting", bypassPasting);
        intent.putExtra("key_skip_ad", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Drives the loading flag from page events: each start shows progress, and each finish hides
     * it, cancels the timeout and injects the code script, so injection repeats on every finished
     * page.
     */
    public class PageClient extends WebViewClient {
        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView webView, String str) {
            CouponCodeBrowseActivity.this.setLoading(false);
            handler.removeCallbacks(timeoutRunnable);
            CouponCodeBrowseActivity.this.injectCouponCode();
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            Logger.debug(CouponCodeBrowseActivity.class.getName(), "loading: " + str);
            CouponCodeBrowseActivity.this.setLoading(true);
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Exposed to page JavaScript as the object named android, registered in onCreate; the injected
     * focus listener calls onFocus.
     */
    public class JsBridge {
        JsBridge() {
        }

        /**
         * JavaScript interface methods run off the main thread, so the overlay change is posted to
         * the UI thread, and it is skipped once the activity is finishing.
         */
        @JavascriptInterface
        public void onFocus() {
            if (!CouponCodeBrowseActivity.this.isFinishing()) {
                CouponCodeBrowseActivity.this.runOnUiThread(() -> showOverlay());
            }
        }

        public final void showOverlay() {
            if (bypassCodePasting) {
                return;
            }

            setOverlayVisible(true);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value stays null, which string concatenation in the callers writes into the
        // script as the word null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again; O'Neil\ becomes O\'Neil\\.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds a javascript: URL. When the store has a selector, the script sets that element's
     * value attribute to the escaped code; in every case it adds a focus listener that calls
     * android.onFocus for any input element. For code 50OFF and selector S the script begins
     * "javascript:  var element = S; ..." and then contains "element.setAttribute('value',
     * '50OFF');".
     */
    public final void injectCouponCode() {
        if (bypassCodePasting) {
            return;
        }
        String codeFormField = getStoreCode();
        StringBuilder builder = new StringBuilder(180);
        builder.append("javascript: ");
        if (!TextUtils.isEmpty(codeFormField)) {
            builder.
                    append(" var element = ").
                    append(codeFormField).
                    append("; console.log(element); ").
                    append(" if(element) { element.setAttribute('value', '").
                    append(escapeJs(code)).append("'); } ");
        }
        // Listening in the capture phase, with third argument true, catches focus events on every
        // input even though focus events do not bubble.
        StringBuilder script = builder.append(" document.addEventListener('focus', function(e) { ").
                append("if (e.target instanceof HTMLInputElement) { console.log('onfocus: ' + e); android.onFocus(); } ").
                append("}, true); ");

        // The script runs one second after the page finishes. It uses a new Handler rather than
        // the field, so onDestroy does not cancel it; the finishing and null checks in runScript
        // cover that case.
        new Handler().postDelayed(() -> { runScript(script); }, 1_000L);
    }

    /**
     * Loading a javascript: URL runs the script in the current page; any exception is logged and
     * not rethrown.
     */
    public final void runScript(StringBuilder script) {
        if (!isFinishing() && webView != null) {
            try {
                webView.loadUrl(script.toString());
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Returns the selector for the exact store name, or null when there is none or when storeName
     * is null.
     */
    public final String getStoreCode() {
        if (storeCodeSelectors.containsKey(storeName)) {
            return (String) storeCodeSelectors.get(storeName);
        }

        return null;
    }

    /**
     * Positive action of the slow-connection dialog: opens the URL outside the app, then closes
     * this screen.
     */
    public final void onLeaveConfirmed(MaterialDialog dialog, DialogAction which) {
        shareCouponUrl();
        finish();
    }

    /**
     * Shown by the ten-second load timeout; cancel only dismisses the dialog and leaves the page
     * loading.
     */
    public final void showLeaveDialog() {
        new MaterialDialog.Builder(this).
                title(R.string.dialog_title_hint).
                content(R.string.dialog_content_slow_connection).
                positiveText(R.string.dialog_button_positive_leave).
                negativeText(R.string.button_cancel).
                onNegative(CouponCodeBrowseActivity::dismissDialog).
                onPositive(this::onLeaveConfirmed).
                build().
                show();
    }

    /**
     * Hands url to CouponUtils.openUrl; an empty url does nothing.
     */
    public final void shareCouponUrl() {
        if (!TextUtils.isEmpty(url)) {
            CouponUtils.openUrl(this, url);
        }
    }

    public final void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the picker activity with the store options text as its message, six item labels, and a
     * two-label subset as view_option_items. The choice comes back through onActivityResult under
     * REQUEST_CODE_OPTIONS.
     */
    public final void showOptionsDialog() {
        ArrayList<String> mainItems = new ArrayList<>(Arrays.asList(
                "Send to a friend",
                "Share Deal",
                "Navigate Nearest",
                "Add to Calendar",
                "Add to Notifications",
                "Save to Favorites"));

        Intent intent = new Intent(this, MultipleChoicesOldStyleDialogActivity.class);
        intent.putExtra("message", storeOptions);
        intent.putStringArrayListExtra("items", mainItems);
        ArrayList<String> viewOptionItems = new ArrayList<>(Arrays.asList("Add to Notifications", "Save to Favorites"));
        intent.putStringArrayListExtra("view_option_items", viewOptionItems);
        startActivityForResult(intent, REQUEST_CODE_OPTIONS);
    }

    /**
     * Parses the message as -calendar-business||deal text||month||day and acts on the first
     * keyword found in the selected item; a message that does not match does nothing. The checks
     * run in the order Send, Share, Calendar, Favorites, Map, Notification, Navigate, so "Navigate
     * Nearest" reaches the last branch and "Add to Notifications" the sixth.
     */
    public final void handleAction(String message, String selectedItem) {
        // For "-calendar-Cafe||Half off (5/20)||5||20" the groups are Cafe, Half off (5/20), 5 and
        // 20; the last group takes the rest of the line.
        Matcher m = Pattern.compile("-calendar-(.+?)\\|\\|(.+?)\\|\\|(.+?)\\|\\|(.+$)").matcher(message);
        if (!m.find()) {
            return;
        }
        if (selectedItem.contains("Send")) {
            String dealMessage = m.group(2);
            String plainDate = "(" + m.group(3) + "/" + m.group(4) + ")";
            String messageCleared = "";
            if (dealMessage.contains(plainDate)) {
                String beforeDate = dealMessage.substring(0, dealMessage.indexOf(plainDate));
                if (dealMessage.contains("http://")) {
                    messageCleared = beforeDate + (beforeDate.endsWith(" ") ? "" : " ")
                            + dealMessage.substring(dealMessage.indexOf("http://"));
                } else {
                    messageCleared = beforeDate;
                }
            }
            startActivity(CouponUtils.createTextShareChooser(messageCleared, null, getString(R.string.send_coupons_using)));
        } else if (selectedItem.contains("Share")) {
            String businessName = m.group(1);
            String dealMessage = m.group(2);
            String dateMonth = m.group(3);
            String dateDay = m.group(4);
            // Builds a plain SEND intent with the deal as the SMS body and the text, and a subject
            // of business name plus expiry, such as "Cafe Deal - Expires 5/20".
            Intent i = new Intent("android.intent.action.SEND");
            i.setType("text/*");
            i.putExtra("sms_body", dealMessage);
            i.putExtra("android.intent.extra.SUBJECT", businessName + " Deal - Expires " + dateMonth + "/" + dateDay);
            i.putExtra("android.intent.extra.TEXT", dealMessage + " ...via DealsPortal.example");
            startActivity(Intent.createChooser(i, "Send Coupon Using..."));
            Analytics.getInstance().logEvent(new Event.Builder("Email_Intent").addParameter("Business_Name", businessName).build());
        } else if (selectedItem.contains("Calendar")) {
            String businessName = m.group(1);
            String businessMessage = m.group(2);
            String dateMonth = m.group(3);
            // The calendar, favourites, map, notification and navigate branches hand the parsed
            // fields to CouponUtils and each log an analytics event naming the business.
            CouponUtils.addDealToCalendar(this, dateMonth + "/" + m.group(4), businessMessage, businessName);
            Analytics.getInstance().logEvent(new Event.Builder("Calendar_Intent").addParameter("Business_Name", businessName).build());
        } else if (selectedItem.contains("Favorites")) {
            String businessName = m.group(1);
            String businessMessage = m.group(2);
            String dateMonth = m.group(3);
            String dateDay = m.group(4);
            CouponUtils.showAddFavoriteDialog(this, businessName, businessMessage, dateMonth, dateDay);
            Analytics.getInstance().logEvent(new Event.Builder("Favorites_Intent").addParameter("Business_Name", businessName).build());
        } else if (selectedItem.contains("Map")) {
            String businessName = m.group(1);
            CouponUtils.openDirectionsFromLocation(this, businessName);
            Analytics.getInstance().logEvent(new Event.Builder("Map_Nearest").addParameter("Business_Name", businessName).build());
        } else if (selectedItem.contains("Notification")) {
            String businessName = m.group(1);
            CouponUtils.addKeywordAndNotify(this, businessName);
            Analytics.getInstance().logEvent(new Event.Builder("Insert_Notification").addParameter("Business_Name", businessName).build());
        } else if (selectedItem.contains("Navigate")) {
            String businessName = m.group(1);
            CouponUtils.openDirectionsEncoded(this, businessName);
            Analytics.getInstance().logEvent(new Event.Builder("Navigate_Nearest").addParameter("Business_Name", businessName).build());
        }
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only a successful result from the options picker that carries data is handled; both
        // extras are read from that result.
        if (requestCode == REQUEST_CODE_OPTIONS && responseCode == RESULT_OK && data != null) {
            String message = data.getStringExtra("message");
            String selectedItem = data.getStringExtra("selected_item");
            handleAction(message, selectedItem);
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // Without a key_url extra, as when the screen is opened only through a data URL, back
        // opens LoaderActivity and closes this screen instead of using the default back behaviour.
        if (!getIntent().hasExtra("key_url")) {
            startActivity(new Intent(this, LoaderActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.coupon_code_approve_coupon_code) {
            // Ignored while a page is loading; the overlay stays up until a tap after loading
            // ends.
            if (loading) {
                return;
            }

            // Writes the escaped code into the element that has focus, normally the input whose
            // focus raised the overlay, then hides the overlay and the keyboard.
            webView.loadUrl("javascript:document.activeElement.setAttribute('value', '" + escapeJs(code) + "');");
            setOverlayVisible(false);
            CouponUtils.hideKeyboard(webView);
        } else if (view.getId() == R.id.coupon_code_cancel_coupon_code) {
            setOverlayVisible(false);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.getInstance().logScreen(this, R.string.screen_coupon_code_browser);

        setContentView(R.layout.activity_coupon_code_browser);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressView = findViewById(R.id.progressView);
        overlayView = findViewById(R.id.overlayView);
        findViewById(R.id.coupon_code_approve_coupon_code).setOnClickListener(this);
        findViewById(R.id.coupon_code_cancel_coupon_code).setOnClickListener(this);
        
        // The toolbar is optional in the layout; the up arrow is enabled only when an action bar
        // exists, and up taps go to onBackPressed through onOptionsItemSelected.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
            }
        }

        webView = (WebView) findViewById(R.id.webView);
        // JavaScript must be enabled for both the injected script and the android bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Registers the bridge under the name android that the injected focus listener calls; it
        // is added before loadCouponUrl so the first page can see it.
        webView.addJavascriptInterface(new JsBridge(), "android");


        webView.setWebViewClient(new PageClient());

        // Missing extras leave these fields null or false; a null url then makes loadCouponUrl
        // close the screen unless the data string supplies one.
        if (getIntent() != null && getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("key_url");
            code = getIntent().getExtras().getString("key_code");
            storeName = getIntent().getExtras().getString("key_store_name");
            storeOptions = getIntent().getExtras().getString("key_store_options");
            presentExternalBrowseOption = getIntent().getExtras().getBoolean("key_present_external_browse_option", false);
            bypassCodePasting = getIntent().getExtras().getBoolean("key_bypass_code_pasting", false);
            skipAd = getIntent().getExtras().getBoolean("key_skip_ad", false);
        }

        if (!TextUtils.isEmpty(storeName)) {
            setTitle(storeName);
        }

        // A non-empty data string takes priority over the key_url extra.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getDataString())) {
            url = getIntent().getDataString();
        }

        loadCouponUrl();

        // The ad shows only when key_skip_ad is absent or false, which the launch helpers never
        // produce.
        if (!skipAd) {
            AdMobConfig.INSTANCE.createFullScreenAd(this, AdScreen.COUPON_CODE_BROWSER, getIntent()).tryNext();
        }
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_coupon_code, menu);
        // Options appear only when there is store options text; open-in-browser appears with that
        // text or with the external flag, and the flag retitles it as sharing the coupon.
        menu.findItem(R.id.action_options).setVisible(!TextUtils.isEmpty(storeOptions));
        menu.findItem(R.id.action_open_in_browser).setVisible(
                !TextUtils.isEmpty(storeOptions) || presentExternalBrowseOption);
        if (presentExternalBrowseOption) {
            menu.findItem(R.id.action_open_in_browser).setTitle(R.string.menu_item_title_share_coupon);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timeout so the leave dialog is not shown for a destroyed activity.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_open_in_browser) {
            if (presentExternalBrowseOption && !TextUtils.isEmpty(url)) {
                shareCouponUrl();
            } else if (!TextUtils.isEmpty(url) && url.contains("/app/")) {
                webView.loadUrl(url.replace("/app/", "/go/"));
            }
            return true;
        } else if (item.getItemId() == R.id.action_options) {
            showOptionsDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
