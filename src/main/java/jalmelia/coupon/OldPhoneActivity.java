/*
 * Shows the coupons web page inside a WebView and connects that page to the device and to stored
 * settings. Nearly every action builds a query string from string fields that mirror keys in the
 * default SharedPreferences (user, city, zip, temporary zip, device id, lat/long). That string is
 * either loaded as a page URL or passed to a page function through a "javascript:" URL. onCreate
 * must keep its order: handle the launch intent, write fresh location and device id into
 * preferences, read them back and load the page, then wire the ad views and request ads.
 * Location-changing calls write only to preferences; onResume then sees that the stored lat/long
 * differs from the one the page was built with and recreates the activity.
 */
package jalmelia.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.mediation.flurry.FlurryAdapterExtras;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.search.SearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;
import com.telvavio.preferences.AppPreferences;
import com.fenbetia.wps.WPS;
import com.fenbetia.wps.WPSAuthentication;
import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSLocationCallback;
import com.fenbetia.wps.WPSReturnCode;
import com.fenbetia.wps.WPSStreetAddressLookup;
import jalmelia.coupon.session.SessionTracker;
import jalmelia.coupon.tools.Logger2;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that hosts the coupons web page on older phones
 */
public class OldPhoneActivity extends Activity implements Animation.AnimationListener {
    //Shared Prefs
    String subscriptionStatus = "Expired";
    /**
     * Each field starts at a placeholder, and loadMainPage overwrites it from the preference with
     * the matching meaning ("username", "android_id", "city", "zip", "tempzip", "car",
     * "subscription"), keeping the current value when the key is absent. Nothing in this class
     * assigns firstName, lastName or email, so the URLs built here carry "!", "!" and "none" for
     * them unless other code sets them.
     */
    String USER = "0";
    String ANDROID_ID = "0";
    String CITY = "0";
    String zipCode = "0";
    String tempZip = "0";
    /**
     * Stays "CITY" unless loadMainPage grants "paid_subscriber"; it is sent as the "po" parameter,
     * and onPrepareOptionsMenu and the daily-check menu item both test for "CITY".
     */
    String poStatus = "CITY";
    String carSetting = "0";
    String email = "none";
    String lookupZip = "0";
    /**
     * refreshWelcomeInfo sets this to "true" when the installed version code is newer than the
     * recorded one; loadMainPage then skips the one-minute window check, and the progress callback
     * sends the welcome call once loading completes.
     */
    String firstTime = "false";
    String firstName = "!";
    String lastName = "!";
    /** timer notification setting */
    String startAtTime = "off";
    /** Lat Long Params or Default Values */
    String latLongParams = "lat=0&lng=0";

    /**
     * refreshTask runs onDelayedRefresh on whatever posts it; onDestroy cancels the timer.
     */
    final Handler handler = new Handler();
    final Timer timer = new Timer();
    final Runnable refreshTask = new Runnable() {
        public void run() {
            onDelayedRefresh();
        }
    };
    /**
     * Assigned only in the connected branch of loadMainPage; every method that loads a URL or
     * calls page JavaScript needs that branch to have run first.
     */
    WebView webView;
    String backPressed;
    /**
     * Time of the last key press, or -1 when none is pending; with -1 the difference to now is
     * huge, so a first press never counts as the second of a pair.
     */
    private long lastBackPress = -1;
    private String personalizedTitle = "Personalized settings";
    private String reminderSubtitle = "Tap to adjust coupon reminders";
    /**
     * Reference time for onResume: set at creation and reset whenever a resume comes more than 5 s
     * after it.
     */
    long lastResumeTime;
    /**
     * Filled by the location callback in lookupWpsLocation with longitude, latitude, altitude and
     * timestamp lines.
     */
    StringBuilder locationDetails;
    String favorites;
    private SearchAdView searchAdView;
    private AdView bannerAdView;
    /**
     * Cleared before each search ad request; updateAdVisibility shows the search ad view only
     * while this is false and search ads are enabled, otherwise it shows the banner.
     */
    boolean searchAdLoaded;
    /**
     * Last query passed to loadAd while ads were not paused; may be null.
     */
    String searchQuery;
    /**
     * Holds the value checkSpecialNotice read; null means that notice text has not been shown
     * before.
     */
    String noticeValue;
    private long pendingTime = -1;

    /**
     * Reads the notification timer setting, caching it in startAtTime and falling back to the
     * cached value when the key is missing; only the exact value "on" starts the keyword download
     * service.
     */
    final void startKeywordServiceIfEnabled() {
        startAtTime = PreferenceManager.getDefaultSharedPreferences(this).getString("START_AT_TIME_IN_HOUR",
                                                                                    startAtTime);
        if (startAtTime.equals("on")) {
            DownloadKeywordService.start(this);
        }
    }

    final void stopKeywordService() {
        DownloadKeywordService.stop(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The ad views are paused before super.onPause and the session tracker is told the activity
     * left the foreground; either ad field may be null if the wiring in onCreate failed.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        if (searchAdView != null) {
            searchAdView.pause();
        }

        SessionTracker.getInstance().onPause(this);
        super.onPause();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupons);

        // Set first, so the onResume that follows onCreate sees an elapsed time of a few
        // milliseconds and schedules no refresh prompt.
        lastResumeTime = System.currentTimeMillis();
        // The launch intent goes through the same dispatch as later intents, so a search, boot or
        // notification-search intent that starts the activity is handled. It runs before
        // loadMainPage assigns webView; the notification search is posted with a 5 s delay, so its
        // page call runs after onCreate has returned.
        onNewIntent(getIntent());
        // Order matters: refreshLocationPrefs writes "latlong", "android_id" and a "tempzip" of
        // "0", which loadMainPage then reads. refreshWelcomeInfo sets firstTime before
        // loadMainPage chooses poStatus and installs the progress callback that sends the welcome
        // call.
        refreshLocationPrefs();
        refreshWelcomeInfo();
        loadMainPage();

        // One listener instance serves both the banner and the search ad view; the null argument
        // is the interstitial slot, which loadInterstitialAd fills with its own listener.
        final AdLoadListener adlistener = new AdLoadListener(this, null);
        // Any failure here, such as a missing view or a wrong cast, is swallowed. The fields then
        // stay null or half-wired, and onPause, onResume, onDestroy and updateAdVisibility each
        // check for null before using them.
        try {
            bannerAdView = (AdView) findViewById(R.id.adview);
            bannerAdView.setAdListener(adlistener);
            searchAdView = (SearchAdView) findViewById(R.id.search_adview);
            searchAdView.setAdListener(adlistener);

        } catch (Exception e) {
            // smother any error
        }
        // No keyword and no banner preference, so loadAd requests a search ad when search ads are
        // enabled and a banner otherwise.
        loadAd(null, false);
        loadInterstitialAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        if (searchAdView != null) {
            searchAdView.resume();
        }
        // The elapsed time decides two things: over one hour (3,600,000 ms) it schedules the
        // page's refresh prompt, and over 5 s it resets the reference. A resume 2 hours later
        // gives 7,200,000 ms, so both fire and the prompt receives "7200000". A resume after 3 s
        // changes nothing, so short interruptions keep measuring from the earlier time.
        long timeElapsed = System.currentTimeMillis() - lastResumeTime;
        if (timeElapsed > 60 * 60 * 1000) {
            lastResumeTime = System.currentTimeMillis();
            // The cast keeps exact values only up to Integer.MAX_VALUE milliseconds, about 24.8
            // days; longer gaps wrap to other numbers.
            scheduleRefreshPrompt((int) timeElapsed);
        }

        if (timeElapsed > 5000) {
            lastResumeTime = System.currentTimeMillis();
        }

        // Null when "latlong" was never stored; getActiveNetworkInfo is null with no active
        // network. Either case ends in the catch below, which only logs.
        String prefsLatLong = PreferenceManager.getDefaultSharedPreferences(this).getString("latlong", null);
        try {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            //Restart if the stored location changed while connected
            if ((!prefsLatLong.equals(latLongParams)) && networkInfo.isConnected() && !prefsLatLong.equals(null)) {
                // The stored lat/long differs from latLongParams, the value the page was built
                // with, and the device is online. saveLatLong, refreshLocationPrefs or
                // markSubscribed may have written a new one, so the activity is recreated and
                // every URL is rebuilt from it.
                restartActivity();
            }
        } catch (Exception e) {
            Logger2.logException("No Signal", "Lost data connection", e);
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled and both ad views are destroyed before the activity goes; the ad
        // fields are null-checked as in onPause.
        timer.cancel();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (searchAdView != null) {
            searchAdView.destroy();
        }
        super.onDestroy();
    }

    /** Reads the stored user settings and loads the main coupons page */
    public void loadMainPage() {
        // Everything below shares one try. A null NetworkInfo (no active network), a failed
        // package lookup or any other exception skips the page load and takes the no-signal path,
        // which also resets the stored subscription to "Expired" through showNoSignalError.
        try {
            // Sent as the "ver" parameter and compared the same way in refreshWelcomeInfo.
            int versionCode = getPackageManager().getPackageInfo("jalmelia.coupon", 0).versionCode;
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Connected: read the settings and load the page. Not connected: show the no-signal
            // layout and close the activity.
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            //Execute Application If Connected
            if (networkInfo.isConnected()) {
                //Places the stored user information into "Main Page"
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                // Each read falls back to the field's current value, so a missing key keeps the
                // placeholder ("0", "Expired", or the default "lat=0&lng=0").
                latLongParams = prefs.getString("latlong", latLongParams);
                ANDROID_ID = prefs.getString("android_id", ANDROID_ID);
                CITY = prefs.getString("city", CITY);
                zipCode = prefs.getString("zip", zipCode);
                carSetting = prefs.getString("car", carSetting);
                tempZip = prefs.getString("tempzip", tempZip);
                USER = prefs.getString("username", USER);
                subscriptionStatus = prefs.getString("subscription", subscriptionStatus);
                // Updates lookupZip, sent as "ae", from the location finder; it stays "0" when the
                // finder returns null.
                loadLocationZip();
                //Last Opened
                Long lastOpened;
                // "lastopened" holds epoch milliseconds as a string. "0" or a missing key gives
                // lastOpened 0, so the time since opening equals the current epoch time.
                if (prefs.getString("lastopened", "0").equals("0")) {
                    lastOpened = (long) 0;
                } else {
                    lastOpened = (long) Long.valueOf(prefs.getString("lastopened", "0"));
                }
                // The branches below set poStatus in priority order: a "Valid" subscription always
                // wins, and a first run after an update leaves it unchanged. Otherwise the free
                // window is 86400000 / 24 / 60 = 60,000 ms, one minute. Example: lastopened 30 s
                // ago gives 30,000, not over 60,000 and not zero, so "paid_subscriber"; 2 minutes
                // ago gives 120,000, which keeps "CITY".
                long timeSinceLastOpened = System.currentTimeMillis() - lastOpened;
                //Validate Subscriber Status And Connect
                if (subscriptionStatus.equals("Valid")) {
                    poStatus = "paid_subscriber";
                } else if (firstTime == "true") {
                    //Skipping Time Expiry Check
                } else if (timeSinceLastOpened > (long) (86400000 / 24 / 60)) {
                    //Expired
                } else if (lastOpened == 0) {
                    //Expired
                } else {
                    poStatus = "paid_subscriber";
                }
                webView = (WebView) findViewById(R.id.webview); //Find the "Main Page" container
                // JavaScript must be on, because welcome, squery, nquery, barcodeScanned,
                // noticeunlock and refreshPrompt are all called through "javascript:" URLs.
                webView.getSettings().setJavaScriptEnabled(true); //JavaScript Enabled
                //Enable the zooming functionality of the native browser:
                webView.getSettings().setSupportZoom(true);
                //Bind the progress bar with the webpage
                final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pB1);
                //Show page load progress and greet first-time users once loaded:
                webView.setWebChromeClient(new BaseWebChromeClient(this) {
                    // The bar shows whenever progress is under 100 and hides at 100. Reaching 100
                    // also stores now as "lastopened", which the next launch's one-minute check
                    // reads, and on a first run after an update it sends the welcome call. This
                    // runs for every load until loadWebQuery swaps in a plain client.
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        if (progressBar != null) {
                            if (progressBar != null && progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                                progressBar.setVisibility(ProgressBar.VISIBLE);
                            }
                            progressBar.setProgress(progress);

                            if (progressBar != null && progress == 100) {
                                progressBar.setVisibility(ProgressBar.GONE);
                                saveLastOpened();
                                //First Time To Open The New App since version notification
                                if (firstTime == "true") {
                                    // Only user, city and names pass through escapeJs; zip, po
                                    // status, email, device id and lat/long go into the
                                    // single-quoted argument of welcome as stored.
                                    String firstParams = "username=" + escapeJs(USER) + "&city=" + escapeJs(CITY) + "&zip=" + zipCode + "&po="
                                            + poStatus + "&first_name=" + escapeJs(firstName) + "&last_name=" + escapeJs(lastName)
                                            + "&d_email=" + email + "&aid=" + ANDROID_ID + "&" + latLongParams;
                                    webView.loadUrl("javascript:welcome('firstime&" + firstParams + "')");
                                }
                            }
                        }
                    }
                });
                // The fixed string "Chrome" replaces the user agent for this and every later load.
                webView.getSettings().setUserAgentString("Chrome");
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // clearCache(true) also removes disk-cached files, so each launch fetches the page
                // and its resources again; clearSslPreferences drops any SSL error choices the
                // WebView remembered.
                webView.clearCache(true); //Clear internal resource cache so new entries are stored
                webView.clearSslPreferences();
                // Values are concatenated as stored, without encoding. With no stored settings the
                // string starts "username=0&city=0&zip=0&tempzip=0" and ends
                // "&ae=0&po=CITY&lat=0&lng=0".
                String urlParams = "username=" + USER + "&city=" + CITY + "&zip=" + zipCode + "&tempzip=" + tempZip
                        + "&aid=" + ANDROID_ID + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email="
                        + email + "&ver=" + versionCode + "&status=" + subscriptionStatus + "&ae=" + lookupZip + "&po="
                        + poStatus + "&" + latLongParams;
                webView.loadUrl("https://www.backend.example/app1058old.php?" + urlParams);

                // Alpha 0 makes the WebView background fully transparent, so the layout behind it
                // shows until the page paints; loadWebQuery later sets opaque white.
                webView.setBackgroundColor(0x00000000);
                webView.requestFocus();
            } else {
                // Without a connection the activity shows the no-signal layout and finishes at
                // once.
                setContentView(R.layout.nosignal);
                finish(); //Close Application on No Signal
            }
        } catch (Exception e) {
            //"Signal Error" - Helpful Troubleshooting Ideas
            showNoSignalError();
            // Runs after the no-signal dialog from the catch; the layout replaces the coupons
            // view, but unlike the disconnected branch the activity stays open.
            setContentView(R.layout.nosignal);
            Logger2.logException("LookupERROR", "1 error...", e);
        }
    }

    /**
     * Stores now as the "lastopened" string; commit writes synchronously, so the next launch's
     * window check sees it.
     */
    final void saveLastOpened() {
        String lastOpenedTime = String.valueOf(System.currentTimeMillis()); //"Last Opened" Time
        //Store preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("lastopened", lastOpenedTime);
        prefsEditor.commit();
    }

    /**
     * Sets user-defined temporary special location
     */
    final void setZip(String tempzip) {
        // Only the "tempzip" preference changes, not the tempZip field, so URLs built now keep the
        // old value. In this class loadMainPage runs only from onCreate, and onCreate's
        // refreshLocationPrefs first resets "tempzip" to "0", so a restart discards the value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("tempzip", tempzip);
        prefsEditor.commit();
        showShortToast("Location set to " + tempzip);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyChanged = false;
        final long now = System.currentTimeMillis();
        // Any key counts, not only back. Example: presses at 1,000 and 1,200 ms differ by 200,
        // under 250, so the app says goodbye, finishes and passes the second key to the parent.
        // Presses 300 ms apart make the second one the new first press.
        if (now - lastBackPress < 250) {
            // Resetting lastBackPress to -1 means a third quick press starts a new pair instead of
            // closing again.
            backPressed = "true";
            lastBackPress = -1;
            if (backPressed == "true") {
                String toastText = "Thanks for using The Coupons App " + capitalizeWords(firstName);
                showShortToast(toastText);
                finish();
            }
            // A second key press within 250 ms closes the app and is passed to the parent class.
            return super.onKeyDown(keyCode, event);
        } else {
            // A first press is only timed and reported as not handled; the parent's key handling
            // is not called for it.
            lastBackPress = now;
            return keyChanged;
        }
    }

    /**
     * A letter is upper-cased when it starts the string or directly follows whitespace, so "mary
     * o'neil-ann" becomes "Mary O'neil-ann". Other letters keep their case, an empty string
     * returns empty, and null throws.
     */
    public static String capitalizeWords(String str) {
        char[] ca = str.toCharArray();
        boolean capitalizeNext = true;
        for (int i = 0; i < ca.length; i++) { // if previous char was a space, then capitalize this letter
            if (!Character.isLetter(ca[i])) {
                capitalizeNext = Character.isWhitespace(ca[i]);
            } else if (capitalizeNext) {
                ca[i] = Character.toUpperCase(ca[i]);
                capitalizeNext = false;
            }
        }
        return new String(ca);
    }

    /**
     * Stores the first value returned by the location finder, if any
     */
    public void loadLocationZip() {
        // Only element 0 of the finder's result is kept; a null result leaves lookupZip unchanged.
        String[] locationInfo = LocationFinder.getInstance().findLocation(this);
        if (locationInfo != null) {
            lookupZip = locationInfo[0];
        }
    }

    /**
     * Empty, so running refreshTask has no effect.
     */
    public void onDelayedRefresh() {
    }

    /**
     * The notice text itself is the preference key, so each distinct text is shown once: the first
     * call stores "1" under it and opens the dialog, and later calls find the marker and stay
     * silent.
     */
    final void checkSpecialNotice(String specialNotice) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        noticeValue = prefs.getString(specialNotice, null);
        if (noticeValue == null) {
            prefsEditor.putString(specialNotice, "1");
            prefsEditor.commit();
            showMessageDialog("Special Notice", specialNotice);
        }
    }

    final void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    final void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /** Escapes text so it can be placed inside a single-quoted JavaScript string */
    private static String escapeJs(String text) {
        // Null passes through, and string concatenation then writes it as "null".
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before quotes are not doubled
        // again. Example: a\b's becomes a\\b\'s, which a single-quoted JavaScript literal reads
        // back as a\b's. Newlines and double quotes are left as they are.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /** Reloads the main page with extra query parameters */
    final void loadWebQuery(String query) {
        // A plain chrome client replaces the one from loadMainPage, so after this call the
        // progress bar, the "lastopened" update and the welcome call no longer run.
        webView.setWebChromeClient(new BaseWebChromeClient(this));
        webView.getSettings().setUserAgentString("Chrome");
        // Lat/long comes first and the caller's query last, so query supplies its own "key=value"
        // pairs, unencoded.
        String urlParams = latLongParams + "&username=" + USER + "&city=" + CITY + "&zip=" + zipCode + "&tempzip="
                + tempZip + "&aid=" + ANDROID_ID + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email="
                + email + "&" + query;
        webView.loadUrl("https://www.backend.example/app1058old.php?" + urlParams);
        // -1 is 0xFFFFFFFF, opaque white, replacing the transparent background set in
        // loadMainPage.
        webView.setBackgroundColor(-1);
    }

    /** Initiate Email 'Messages' Activity To Email Developer */
    final void emailDeveloper(String user) {
        // Username is re-read from preferences, updating the field, so the body carries the
        // currently stored name followed by the parameter.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        USER = prefs.getString("username", USER);
        String body = "I just subscribed and need assistance.  Here is my username: " + USER + "  : " + user;
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The chooser lists activities that accept ACTION_SEND with this type; recipient, subject
        // and body travel in the standard extras.
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subscriber");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Email Developer..."));
    }

    /** Initiate Email 'Messages' Activity To Email Developer */
    final void emailSubscriberSupport() {
        // Reads the device id from system settings rather than the cached field and appends it
        // right after the "-aid-" marker in the body.
        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String body = "Hi guys, I just subscribed and kindly request your assistance. I used the following email during payment:  (Please enter the email address you used during the payment checkout process here) The phone number for the cellphone I need activated is: The following is my loggedin session: -aid-"
                + android_id;
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subscriber");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Email Developer..."));
    }

    /**
     * Prompt user with "are you sure" before making a preference change
     */
    public void confirmPreferenceUpdate(String preferenceName, final String preferenceKey) {

        // Not cancelable, so back does not dismiss it and the user must pick a button;
        // preferenceName appears only in the message.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Update your '" + preferenceName + "' preferences?").setCancelable(false)
                .setPositiveButton("Yes, please!", new DialogInterface.OnClickListener() {
                    // Yes passes preferenceKey as both name and value, so the key is stored under
                    // itself and the toast names the key.
                    public void onClick(final DialogInterface dialog, final int id) {
                        // save the new the preference
                        savePreference(preferenceKey, preferenceKey);
                    }
                }).setNegativeButton("No thanks!", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // user did not want to update so do nothing
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Delegates to setCarDisabled, which stores "disable" under "car".
     */
    final void disableCarSetting() {
        setCarDisabled();
    }

    /** Put lat long and android id into shared prefs when app starts or is re-activated */
    private void refreshWelcomeInfo() {
        // A failure anywhere below only logs; preferences committed before the failure stay
        // written.
        try {
            double latitude = 0;
            double longitude = 0;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Location location = null;
            // Only enabled providers are asked, walking the list from its end; the first with a
            // last known fix wins and no live fix is requested, so the value can be old.
            List<String> providers = lm.getProviders(true);

            /*
             * Loop over the array backwards, and if you get a location, then break out the loop
             */
            for (int i = providers.size() - 1; i >= 0; i--) {
                location = lm.getLastKnownLocation(providers.get(i));
                if (location != null)
                    break;
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            // Uses Java's double-to-string form: latitude 40.5 and longitude -74.25 give
            // "lat=40.5&lng=-74.25". Without any fix the fixed "lat=0&lng=0" is stored.
            final String latLong = (location != null) ? "lat=" + latitude + "&lng=" + longitude : "lat=0&lng=0";
            final int versionCode = getPackageManager().getPackageInfo("jalmelia.coupon", 0).versionCode;
            final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            //Store preferences
            Editor prefsEditor = prefs.edit();
            prefsEditor.putString("latlong", latLong);
            prefsEditor.putString("android_id", android_id);
            prefsEditor.commit();
            //Checking For A New Version
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Last version code for which the update handling ran; 0 on a fresh install, so the
            // first launch of an install counts as an update.
            int lastVersion = preferences.getInt("preferences_help_version_shown", 0);
            if (versionCode > lastVersion) {
                firstTime = "true";
                // "lastopened" is set to now as well, so on the next launch, with firstTime back
                // at its default, the one-minute window in loadMainPage counts from this launch.
                preferences.edit().putString("lastopened", String.valueOf(System.currentTimeMillis())).commit();
                // Save the current version number in SharedPreferences
                preferences.edit().putInt("preferences_help_version_shown", versionCode).commit();
                String firstParams = "username=" + escapeJs(USER) + "&city=" + escapeJs(CITY) + "&zip=" + zipCode + "&po=" + poStatus
                        + "&first_name=" + escapeJs(firstName) + "&last_name=" + escapeJs(lastName) + "&d_email=" + email + "&aid="
                        + ANDROID_ID + "&" + latLongParams;
                // Needs webView to exist. When it does not, the exception ends in the catch after
                // the version is already stored, and the welcome still reaches the page through
                // loadMainPage's progress callback, because firstTime is already "true".
                webView.loadUrl("javascript:welcome('firstime&" + firstParams + "')");
            }
        } catch (final Exception e) {
            Logger2.e("***", "REFRESHINFO ERROR");
        }
    }

    /**
     * The OK listener is empty; the button closes the dialog by itself and callers get no
     * callback.
     */
    final void showMessageDialog(String title, String specialNotice) {
        new AlertDialog.Builder(this).setPositiveButton("Ok, Thanks!", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
            }
        }).setTitle(title).setMessage(specialNotice).create().show();
    }

    /** Put existing lat long and / or android id into shared prefs when app starts or is re-activated */
    final void refreshLocationPrefs() {
        // Same provider walk as refreshWelcomeInfo, plus the device id under both "android_id" and
        // "aid" and a reset of "tempzip". onCreate, the 998 activity result and the location
        // callback call it. Any failure logs and asks the user to enable GPS.
        try {
            double latitude = 0;
            double longitude = 0;
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Location location = null;
            List<String> providers = lm.getProviders(true);

            /*
             * Loop over the array backwards, and if you get a location, then break out the loop
             */
            for (int i = providers.size() - 1; i >= 0; i--) {
                location = lm.getLastKnownLocation(providers.get(i));
                if (location != null) {
                    break;
                }
            }

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            String latLong = "lat=0&lng=0";
            if (location != null) {
                latLong = "lat=" + latitude + "&lng=" + longitude;
            }
            final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            //Store preferences
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            Editor prefsEditor = prefs.edit();
            prefsEditor.putString("latlong", latLong);
            prefsEditor.putString("android_id", android_id);
            prefsEditor.putString("aid", android_id);
            // Because of this reset, a temporary location from setZip lasts only until the next
            // onCreate or location refresh.
            prefsEditor.putString("tempzip", "0");
            prefsEditor.commit();
            // Logs the latLongParams field, which during onCreate still holds its default because
            // loadMainPage has not read the preference yet, next to the value just stored.
            Logger2.e("***", "REFRESHINFO SUCCESS" + latLongParams + " and pref " + latLong);
        } catch (final Exception e) {
            Logger2.e("***", "REFRESHINFO ERROR");

            Toast.makeText(this, "Enable GPS for best results", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 0 comes from scanBarcode; a scan with any other result code is ignored. Any
        // request code other than 0 and 998 restarts the activity, whatever the result.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // RETRESULT is sent as type, RESULT_FORMAT as bstyle, SCAN_RESULT_FORMAT as
                // bformat and SCAN_RESULT as barcode, followed by the user fields.
                String contents = data.getStringExtra("SCAN_RESULT");
                String format = data.getStringExtra("SCAN_RESULT_FORMAT");
                String retcontents = data.getStringExtra("RETRESULT");
                String retformat = data.getStringExtra("RESULT_FORMAT");
                // Handle successful scan
                if (data != null) {
                    data.getDataString();
                }
                data.getExtras();
                String barcodeQueryParams = "type=" + retcontents + "&bstyle=" + retformat + "&bformat=" + format
                        + "&barcode=" + contents + "&username=" + USER + "&city=" + CITY + "&zip=" + zipCode + "&po="
                        + poStatus + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email=" + email
                        + "&aid=" + ANDROID_ID + "&" + latLongParams;

                // The whole parameter string is escaped, so a quote inside a scanned code cannot
                // end the single-quoted argument to barcodeScanned.
                webView.loadUrl("javascript:barcodeScanned('" + escapeJs(barcodeQueryParams) + "')");
            }
        } else if (requestCode == 998) {
            // Request 998 stores the device's last known location before restarting, so the new
            // instance builds its URLs from it.
            refreshLocationPrefs();
            restartActivity();
        } else {
            restartActivity();
        }

    }

    /**
     * finish runs first, then a new instance starts and goes through onCreate again, re-reading
     * preferences and reloading the page; this instance's fields are discarded.
     */
    final void restartActivity() {
        finish();
        startActivity(new Intent(this, OldPhoneActivity.class));
    }

    /** Opens the favorites page in the browser to save a favorite */
    final void saveFavorite(String body) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // "faves" falls back to the favorites field, which starts null, so with nothing stored the
        // text "null" is sent as fave.
        favorites = prefs.getString("faves", favorites);
        // ACTION_VIEW hands the URL to an external browser, not the in-app WebView; savefave
        // carries the caller's text unencoded.
        Intent lookupQuery = new Intent(Intent.ACTION_VIEW);
        String favoriteParms = latLongParams + "&username=" + USER + "&city=" + CITY + "&zip=" + zipCode + "&tempzip="
                + tempZip + "&aid=" + ANDROID_ID + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email="
                + email + "&po=" + poStatus + "&savefave=" + body + "&fave=" + favorites;
        Uri uri = Uri.parse("https://www.backend.example/favorites.php?" + favoriteParms);
        lookupQuery.setData(uri);
        startActivity(lookupQuery);
    }

    /**
     * Asynchronous: getLocation returns at once and the callback later receives a fix; no street
     * address is requested.
     */
    final void lookupWpsLocation() {
        WPS wps = new WPS(this);

        WPSAuthentication auth = new WPSAuthentication("WPS_USERNAME", "WPS_PASSWORD");

        // call the getLocation() method on the WPS object, using the
        // "auth" object we just defined and an implementation of the
        // WPSLocationCallback handle for the callback
        wps.getLocation(auth, WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP, new WPSLocationCallback() {

            @Override
            public void done() {
            }

            // On success this fix replaces the stored lat/long. refreshLocationPrefs first stores
            // the last known fix, device id and tempzip reset, then saveLatLong overwrites
            // "latlong" with this fix; swapping the two calls would let the older fix win. The
            // page sees the change only when onResume next compares it.
            @Override
            public void handleWPSLocation(WPSLocation location) {
                // getLocation was successful, and callback was called
                locationDetails = new StringBuilder(512);
                // Each success replaces the previous builder, so the field holds only the latest
                // summary.
                locationDetails.append("Longitude: ");
                locationDetails.append(location.getLongitude());
                locationDetails.append('\n');

                locationDetails.append("Latitude: ");
                locationDetails.append(location.getLatitude());
                locationDetails.append('\n');

                locationDetails.append("Altitude: ");
                locationDetails.append(location.getAltitude());
                locationDetails.append('\n');

                locationDetails.append("Timestamp: ");
                locationDetails.append(location.getTime());
                locationDetails.append('\n');

                locationDetails.toString();
                String latLong = "lat=" + location.getLatitude() + "&lng=" + location.getLongitude();
                refreshLocationPrefs();
                saveLatLong(latLong);
            }

            // Any error stops the lookup without retrying and leaves the stored location
            // unchanged.
            @Override
            public WPSContinuation handleError(WPSReturnCode error) {
                // no continuation, just return WPS_STOP
                return WPSContinuation.WPS_STOP;
            }
        });
    }

    final void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra("sms_body",
                "Download The Coupons App FREE on your iPhone/iPad/Android: http://www.app-site.example/download");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Download The Coupons App FREE on your iPhone/iPad/Android: http://www.app-site.example/download");
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                "Download The Coupons App FREE on your iPhone/iPad/Android: http://www.app-site.example/download");
        Intent openInChooser = Intent.createChooser(sendIntent, "Send to a Friend...");
        startActivity(openInChooser);
    }

    /**
     * Ask for confirmation from user, since this action can't be undone
     */
    final void confirmClearHistory() {
        // Only OK clears; Cancel or dismissing leaves the history intact.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("Clear Search History");
        ab.setMessage("Are you sure you wish to remove all search history and recent barcode"
                + " scans from your phone at this time? They will no longer be available as"
                + " handy one-tap shortcuts displayed when performing a search");
        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                clearSearchHistory();
            }
        });
        ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel. Do nothing.
            }
        });
        ab.show();
    }

    /**
     * Clear the previous searches from your phone
     */
    final void clearSearchHistory() {
        // Uses the same authority and mode as the saveRecentQuery call in onNewIntent.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                "jalmelia.coupon.provider.SearchHistory", 1);
        suggestions.clearHistory();
        showLongToast("Search history successfully cleared!");
    }

    final void savePreference(String preferenceName, String preferenceValue) {
        // Stores any string under any key and confirms with a toast naming the key; commit writes
        // synchronously.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        // store the new preference
        prefsEditor.putString(preferenceName, preferenceValue);
        prefsEditor.commit();
        showLongToast(preferenceName + " preference successfully saved and applied");
    }

    /** Stores the given lat long parameters in shared prefs */
    final void saveLatLong(String latLong) {
        //Store preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the preference changes and latLongParams keeps the old value; that mismatch makes
        // the next onResume restart the activity when online.
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("latlong", latLong);
        prefsEditor.commit();
        showLongToast("Location successfully updated");
    }

    final void openFavorites() {
        // Same parameters as saveFavorite without savefave, sent to get_favorites.php and also
        // opened outside the app.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        favorites = prefs.getString("faves", favorites);
        Intent lookupQuery = new Intent(Intent.ACTION_VIEW);
        String favoriteParms = latLongParams + "&username=" + USER + "&city=" + CITY + "&zip=" + zipCode + "&tempzip="
                + tempZip + "&aid=" + ANDROID_ID + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email="
                + email + "&po=" + poStatus + "&fave=" + favorites;
        Uri uri = Uri.parse("https://www.backend.example/get_favorites.php?" + favoriteParms);
        lookupQuery.setData(uri);
        startActivity(lookupQuery);
    }

    /** Handles view and default intents; currently does nothing */
    private void handleDefaultIntent(Intent intent, boolean startup) {

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Items come from the lookup menu resource; onPrepareOptionsMenu adjusts them each time
        // the menu opens.
        getMenuInflater().inflate(R.menu.lookup, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Index 5 is hidden and disabled for "Valid" subscribers and for users still on "CITY", so
        // only the time-window "paid_subscriber" case sees it. The menu must hold at least six
        // items or getItem throws.
        if (subscriptionStatus.equals("Valid") || poStatus.equals("CITY")) {
            // Hide the menu item at index 5 (indexed from top to bottom starting with 0)
            menu.getItem(5).setEnabled(false);
            menu.getItem(5).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handled items return true; unknown ids return false so the framework can route them
        // elsewhere.
        switch (item.getItemId()) {
            case R.id.quit: {
                finish();
                break;
            }
            case R.id.lookup_search: {
                onSearchRequested();
                break;
            }
            case R.id.barcode: {
                scanBarcode();
                break;
            }
            case R.id.dailycheck: {
                // Check for valid subscription
                if ((!subscriptionStatus.equals("Valid") && !poStatus.equals("CITY"))) {
                    // Reached only when poStatus is "paid_subscriber" without a "Valid"
                    // subscription; "Valid" subscribers and "CITY" users fall through with no
                    // action. The noticeunlock call needs webView.
                    showLongToast("Please enable the free upgrade (below) to activate automated once-daily notification bar alerts and never miss your favorite"
                            + " store or restaurant deal again!");
                    webView.loadUrl("javascript:noticeunlock('notvalid')");
                }
                break;
            }
            case R.id.shareme: {
                shareApp();
                break;
            }
            case R.id.menu_help: {
                // Help shows only this toast, and the item is still reported as handled.
                showLongToast("Loading, one moment please...");
                break;
            }
            case R.id.deletesearchhistory: {
                // Clear previous searches from phone
                confirmClearHistory();
                break;
            }

            default:
                return false;
        }

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Any exception in the dispatch, such as no network info or webView not yet assigned, ends
        // in the signal-lost toast.
        try {
            String action = intent.getAction();
            intent.getDataString();
            // ACTION_SEARCH needs a connection. The query is saved to recent suggestions, then
            // squery receives the full parameter string and the bare query, both escaped for
            // single quotes.
            if (Intent.ACTION_SEARCH.equals(action)) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                //Execute Application If Connected
                if (networkInfo.isConnected()) {
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                            "jalmelia.coupon.provider.SearchHistory", 1);
                    suggestions.saveRecentQuery(query, null);
                    // The query leads without a key, so "pizza" yields
                    // "pizza&username=0&city=0..." followed by the other fields and the lat/long
                    // pair.
                    String queryParams = query + "&username=" + USER + "&city=" + CITY + "&zip=" + zipCode + "&po="
                            + poStatus + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email=" + email
                            + "&aid=" + ANDROID_ID + "&" + latLongParams;
                    showLongToast("Searching for " + query + " ...");
                    webView.loadUrl("javascript:squery('" + escapeJs(queryParams) + "', '" + escapeJs(query) + "')");
                } else {
                    showLongToast("Your phone signal appears to have briefly been lost. Please search again when your internet connection returns.");
                }
            } else if (Intent.ACTION_VIEW.equals(action)) {
                // View intents reach handleDefaultIntent, whose body is empty.
                handleDefaultIntent(intent, false);
            } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                // Boot completed starts the keyword service only when the timer setting is "on".
                startKeywordServiceIfEnabled();
            } else {
                // Any other action, including the launcher's, checks for a NOTIFICATION_SEARCH
                // extra and schedules that search; without the extra nothing happens.
                String offlineQuery = intent.getStringExtra("NOTIFICATION_SEARCH");
                if (offlineQuery != null) {
                    scheduleNotificationSearch(offlineQuery);
                } else {
                    handleDefaultIntent(intent, false);

                }
            }
        } catch (Exception e) {
            showLongToast("Your phone signal appears to have briefly been lost. Please search again when your internet connection returns.");
        }
    }

    /**
     * The three animation callbacks are required by AnimationListener and are all empty.
     */
    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}

    /** Scan a barcode for searching coupons by product name */
    public void scanBarcode() {
        try {
            // Request code 0 routes the result to the scan branch of onActivityResult. With no
            // activity for this action, startActivityForResult throws ActivityNotFoundException,
            // which the catch turns into the camera dialog.
            Intent intent = new Intent("android.SCAN");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            showMessageDialog("Camera is Required",
                    "It appears your device does not feature a camera which is required to optically scan barcodes");
        }
    }

    /** Runs a search started from a notification after a short delay */
    public void scheduleNotificationSearch(final String query) {
        try {
            // The handler binds to the calling thread's looper; from onCreate or onNewIntent that
            // is the main thread, where the WebView must be used.
            final Handler resultHandler = new Handler();
            // After 5,000 ms the toast shows, and nquery receives the parameter string with
            // notification_search=true plus the bare query, both escaped. When called from
            // onCreate, the delay lets loadMainPage assign webView first.
            resultHandler.postDelayed(new Runnable() {
                public void run() {
                    showLongToast(query + ": One moment please...");
                    String queryParams = query + "&notification_search=true&username=" + USER + "&city=" + CITY
                            + "&zip=" + zipCode + "&po=" + poStatus + "&first_name=" + firstName + "&last_name="
                            + lastName + "&d_email=" + email + "&aid=" + ANDROID_ID + "&" + latLongParams;
                    webView.loadUrl("javascript:nquery('" + escapeJs(queryParams) + "', '" + escapeJs(query) + "')");
                }
            }, 5000);
        } catch (Exception e) {}
    }

    /**
     * Asks the page to prompt the user for a refresh after a short delay
     */
    public void scheduleRefreshPrompt(final int timeSinceLastResume) {
        try {
            // After 8,000 ms the page's refreshPrompt receives the elapsed milliseconds as a
            // string; the null check skips it if loadMainPage never assigned webView.
            final Handler refreshHandler = new Handler();
            refreshHandler.postDelayed(new Runnable() {
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:refreshPrompt('" + timeSinceLastResume + "')");
                    }
                }
            }, 8000);
        } catch (Exception e) {}
    }

    /** Open native map app to display directions to the nearest location */
    public void openMapToNearest(String results) {
        // The start point is the newest last known fix from the enabled providers, and the
        // destination is the caller's text, unencoded; with no fix nothing opens.
        try {
            double[] dist = { 0, 0 };
            //Get users location
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Location location = null;
            List<String> providers = lm.getProviders(true);

            /*
             * Loop over the array backwards, and if you get a location, then break out the loop
             */
            for (int i = providers.size() - 1; i >= 0; i--) {
                location = lm.getLastKnownLocation(providers.get(i));
                if (location != null) {
                    break;
                }
            }

            if (location != null) {
                dist[0] = location.getLatitude();
                dist[1] = location.getLongitude();

                // Example: start 40.5,-74.25 and destination "Acme" give
                // "saddr=40.5,-74.25&daddr=Acme".
                Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://maps.google.com/maps?saddr=" + dist[0] + "," + dist[1] + "&daddr="
                                + results));
                startActivity(myIntent);
            }
        } catch (Exception e) {
            Logger2.logException("***", "Maps ERROR:", e);
        }
    }

    /** Activate native navigation with directions to the nearest location */
    public void navigateToNearest(String address) {
        try {
            double[] dist = { 0, 0 };
            //Get users location
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Location location = null;
            List<String> providers = lm.getProviders(true);

            /*
             * Loop over the array backwards, and if you get a location, then break out the loop
             */
            for (int i = providers.size() - 1; i >= 0; i--) {
                location = lm.getLastKnownLocation(providers.get(i));
                if (location != null)
                    break;
            }

            if (location != null) {
                dist[0] = location.getLatitude();
                dist[1] = location.getLongitude();
                // Both parts are form-encoded: address "Main St" at 40.5,-74.25 becomes
                // "q=Main+St+near+40.5%2C-74.25&sll=40.5%2C-74.25". With no fix nothing starts,
                // and a missing navigation handler throws into the logging catch.
                String uri = "google.navigation:q=" + URLEncoder.encode(address + " near " + dist[0] + "," + dist[1]);

                uri += "&sll=" + URLEncoder.encode(dist[0] + "," + dist[1]);
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
            }
        } catch (Exception e) {
            Logger2.logException("***", "Maps ERROR:", e);
        }
    }

    /** Insert a reminder for the store into the reminder database */
    final void addReminderNotification(String saleEndDate) {
        // Inserts one reminder row: the argument, which showDealOptions fills with the store name,
        // goes into the keyword column, and the current time as GMT text goes into the created
        // column.
        ReminderDatabase db = ReminderDatabase.getInstance(this);
        ContentValues values = new ContentValues();
        values.put(ReminderContract.COLUMN_KEYWORD, saleEndDate);

        String endDate = Calendar.getInstance().getTime().toGMTString();
        values.put(ReminderContract.COLUMN_CREATED, endDate);

        db.insert(ReminderContract.TABLE_REMINDERS, values);
        // The setting is re-read, so the confirmation toast appears only when reminders are not
        // "off"; the row is inserted either way.
        startAtTime = PreferenceManager.getDefaultSharedPreferences(this).getString("START_AT_TIME_IN_HOUR",
                startAtTime);
        if (!startAtTime.equals("off")) {
            showLongToast("Reminder notification for " + saleEndDate
                    + " successfully inserted. Visit the options menu to view or make changes");
        }
    }

    /** Displays some helpful troubleshooting tips for resolving "No Network Connection" related error */
    private void showNoSignalError() {
        //Reset subscription to expired on no signal
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        // Resetting "subscription" to "Expired" keeps the next loadMainPage off the "Valid" branch
        // until something stores "Valid" again, as markSubscribed does.
        prefsEditor.putString("subscription", "Expired");
        prefsEditor.commit();
        showMessageDialog("No Signal",
                "It appears your network connection is low or disabled. Try moving to an open area with a stronger signal.");
    }

    /** Clears the stored location and zip */
    final void clearLocationPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        // These are empty strings, not removals. Later reads find the keys and get "" instead of
        // the defaults, so URLs carry "zip=" with no value and an empty lat/long segment.
        prefsEditor.putString("latlong", "");
        prefsEditor.putString("zip", "");
        prefsEditor.commit();
    }

    /** Displays some helpful confirmation message for resolving "Credit Card Expired" related error */
    final void showSubscriptionExpired() {
        // Marks the subscription expired, shows the dialog and loads the join page into the
        // WebView; the dialog does not wait for the user.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("subscription", "Expired");
        prefsEditor.commit();
        showMessageDialog(
                "Subscription Expired",
                "It appears your card was unable to be billed and/or subscription was cancelled. Please update your card and subscribe again to re-enable access. Thank you!");
        //Join Page
        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The device id follows the "-aid-" marker directly, without a key, as in
        // emailSubscriberSupport.
        String joinPage = "http://www.backend.example/join.php?-aid-" + android_id + "&first_name=" + firstName
                + "&last_name=" + lastName + "&d_email=" + email;
        webView.loadUrl(joinPage); //Access to 'Signup Page'
    }

    /** Stores the car option as disabled */
    public void setCarDisabled() {
        // "disable" here and "" in clearCarSetting are the two values written for "car";
        // loadMainPage reads it into carSetting.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("car", "disable");
        prefsEditor.commit();
    }

    /** Clears the stored car option */
    public void clearCarSetting() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("car", "");
        prefsEditor.commit();
    }

    /** Display a list of options for a sale item */
    public void showDealOptions(String results) {
        // Labels are matched by substring in the click handler, so each must keep its keyword
        // ("Share", "Calendar", "Map", "Notification", "Navigate"), tested in that order; no label
        // contains another's keyword.
        String[] options = { "Share Deal", "Navigate Nearest", "Map Nearest", "Add to Calendar", "Add to Notifications" };
        final CharSequence[] items = options;
        final String dealInfo = results;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.app_icon);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                String currentOption = items[item].toString();
                // Expects "-calendar-" followed by four "||"-separated fields, the last running to
                // the end; find allows any prefix. "x-calendar-Acme||Bread 2 for 1||5||31" gives
                // store "Acme", item "Bread 2 for 1", and "5" and "31", which Share shows as
                // "Expires 5/31". Text without the marker makes every option do nothing.
                Pattern storePattern = Pattern.compile("-calendar-(.+?)\\|\\|(.+?)\\|\\|(.+?)\\|\\|(.+$)");
                Matcher m = storePattern.matcher(dealInfo);
                if (currentOption.contains("Share")) {
                    if (m.find()) {
                        String saleStore = m.group(1);
                        String saleItem = m.group(2);
                        String saleDate = m.group(3);
                        String saleEndDate = m.group(4);

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/*");
                        sendIntent.putExtra("sms_body", saleItem);
                        sendIntent
                                .putExtra(Intent.EXTRA_SUBJECT, saleStore + " Deal - Expires " + saleDate + "/" + saleEndDate);
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, saleItem + " ...via www.app-site.example");
                        Intent openInChooser = Intent.createChooser(sendIntent, "Send Coupon Using...");
                        startActivity(openInChooser);
                    }

                } else if (currentOption.contains("Calendar")) {
                    if (m.find()) {
                        String saleStore = m.group(1);
                        String saleItem = m.group(2);
                        String saleDate = m.group(3);
                        String saleEndDate = m.group(4);
                        // Passes "date/enddate", and addToCalendar treats the two parts as month
                        // and day.
                        addToCalendar(saleDate + "/" + saleEndDate, saleItem, saleStore);
                    }
                } else if (currentOption.contains("Map")) {
                    if (m.find()) {
                        String saleStore = m.group(1);
                        openMapToNearest(saleStore);
                    }
                } else if (currentOption.contains("Notification")) {
                    if (m.find()) {
                        String saleStore = m.group(1);
                        addReminderNotification(saleStore);
                    }
                } else if (currentOption.contains("Navigate")) {
                    if (m.find()) {
                        String saleStore = m.group(1);
                        navigateToNearest(saleStore);
                    }
                }
            }

        });
        // A null listener lets the cancel button simply close the dialog.
        builder.setNegativeButton(R.string.button_cancel, null /* listener */
        );
        // Show the AlertDialog box
        builder.show();

    }

    /** Create a calendar event with the sale date, store, and description */
    public void addToCalendar(String saleEndDate, String saleInfo, String saleStore) {
        // Parses "M/D" into a month and day of the current year. Any failure, including text
        // without "/", which leaves saleMonth null so parseInt throws, is logged and no editor
        // opens.
        try {

            Pattern storePattern = Pattern.compile("(.+?)/(.+$)");
            Matcher m = storePattern.matcher(saleEndDate);

            String saleMonth = null;
            String saleDay = null;
            if (m.find()) {
                saleMonth = m.group(1); //Month = group 1
                // "00" pads to two digits, "5" to "05", but the value is parsed back to an int
                // below, so the padding does not change the date.
                DecimalFormat myFormatter = new DecimalFormat("00");
                saleMonth = myFormatter.format(Integer.parseInt(saleMonth));

                saleDay = m.group(2); //Day = group2
                saleDay = myFormatter.format(Integer.parseInt(saleDay));
            }
            int saleDateYear = 0;

            //Todays Date
            Calendar today = Calendar.getInstance();

            saleDateYear = today.get(Calendar.YEAR);
            int saleDateHour = today.get(Calendar.HOUR_OF_DAY);
            int saleDateMinute = today.get(Calendar.MINUTE);

            //Set calendar time to the day before the given date, at the current time of day
            Calendar ccal = Calendar.getInstance();

            // Calendar months are zero-based, and one day is subtracted to place the event on the
            // day before. "5/31" becomes month index 4, day 30, at the current hour and minute.
            // "3/1" gives day 0, which the lenient Calendar rolls to the last day of the preceding
            // month.
            int saleDateMonth = (Integer.parseInt(saleMonth)) - 1;
            int saleDateDay = (Integer.parseInt(saleDay)) - 1;
            ccal.set(saleDateYear, saleDateMonth, saleDateDay, saleDateHour, saleDateMinute);
            Long dtAlarmTimeCal = Long.valueOf(ccal.getTimeInMillis());
            long beginTime = dtAlarmTimeCal;
            // The duration is 300 milliseconds, so the event ends 0.3 s after it begins.
            long endTime = beginTime + 300;

            final String description = saleStore.concat(" reminder from The Coupons App");
            final String title = saleStore.concat(": ").concat(saleInfo);

            final String location = saleStore;
            // ACTION_EDIT with the event type opens a calendar editor prefilled from these extras;
            // the user still has to save, although the success toast shows at once.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("alarm_message", saleStore.concat(" deal ends tomorrow."));
            intent.putExtra("description", description);
            intent.putExtra("eventLocation", location);
            intent.putExtra("beginTime", beginTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("title", title);

            startActivity(intent);

            showLongToast(saleStore + " deal successfully added to calendar!");
        } catch (Exception e) {

            Logger2.logException("***", "Date ERROR:", e);
        }
    }

    /** Mark a user as subscribed upon receiving their initial information */
    final void markSubscribed() {
        // Same provider walk as refreshLocationPrefs, then it records a logged-in, "Valid" state
        // with the current lat/long and a "tempzip" of "0", so the next loadMainPage sets poStatus
        // "paid_subscriber". Unlike the other location methods it has no try, so a failure
        // propagates to the caller.
        double latitude = 0;
        double longitude = 0;
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Location location = null;
        List<String> providers = lm.getProviders(true);

        /*
         * Loop over the array backwards, and if you get a location, then break out the loop
         */
        for (int i = providers.size() - 1; i >= 0; i--) {
            location = lm.getLastKnownLocation(providers.get(i));
            if (location != null)
                break;
        }

        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        String latLong = (location != null) ? "lat=" + latitude + "&lng=" + longitude : "lat=0&lng=0";
        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //Store preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Editor prefsEditor = prefs.edit();
        prefsEditor.putString("latlong", latLong);
        prefsEditor.putString("aid", android_id);
        prefsEditor.putString("tempzip", "0");
        prefsEditor.putString("status", "loggedin");
        prefsEditor.putString("subscription", "Valid");
        prefsEditor.commit();
    }

    final void updateAdVisibility(boolean showAd) {
        // Both views must exist; if either is missing nothing changes, not even the container.
        if (bannerAdView == null || searchAdView == null) {
            return;
        }
        // Both are hidden first so at most one shows: the search view when search ads are enabled
        // and searchAdLoaded is false, otherwise the banner.
        bannerAdView.setVisibility(View.GONE);
        searchAdView.setVisibility(View.GONE);
        if (showAd) {
            AppPreferences prefs = AppPreferences.getInstance(this);
            if (prefs.isSearchAdsEnabled() && !searchAdLoaded) {
                searchAdView.setVisibility(View.VISIBLE);
            } else {
                bannerAdView.setVisibility(View.VISIBLE);
            }
        }

        // hide the entire ad container if no ad should be shown
        ((View) bannerAdView.getParent()).setVisibility(showAd ? View.VISIBLE : View.GONE);
    }

    final void loadAd(String query, boolean preferBanner) {
        AppPreferences prefs = AppPreferences.getInstance(this);
        long disableUntil = prefs.getPauseAdsUntilTimestamp();
        // Ads load only when getPauseAdsUntilTimestamp() is zero or negative; any positive value skips
        // loading entirely.
        if (disableUntil <= 0) {
            // searchQuery is updated only when ads are not paused.
            searchQuery = query;

            // The ad space comes from a string resource and logging is on; these extras are
            // attached to whichever request is built below.
            FlurryAdapterExtras flurryExtras = new FlurryAdapterExtras();
            flurryExtras.setAdSpace(getString(R.string.flurry_banner_unit_name));
            flurryExtras.setLogEnabled(true);

            // The condition groups as (search enabled and not preferBanner) or no banner view. A
            // missing banner therefore falls to the search branch, and when the search view is
            // also missing nothing loads.
            if (prefs.isSearchAdsEnabled() && !preferBanner || bannerAdView == null) {
                if (searchAdView != null) {
                    searchAdLoaded = false;
                    SearchAdRequest.Builder searchBuilder = new SearchAdRequest.Builder();
                    // A null or empty query adds nothing, giving an untargeted request.
                    if (!TextUtils.isEmpty(query)) {
                        searchBuilder.setQuery(query);
                    }
                    searchBuilder.addNetworkExtras(flurryExtras);
                    searchAdView.loadAd(searchBuilder.build());
                }
            } else {
                AdRequest.Builder builder = new AdRequest.Builder();
                if (!TextUtils.isEmpty(query)) {
                    builder.addKeyword(query);
                }
                builder.addNetworkExtras(flurryExtras);
                bannerAdView.loadAd(builder.build());
            }
        }
    }

    private void loadInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();

        FlurryAdapterExtras extras = new FlurryAdapterExtras();
        extras.setAdSpace(getString(R.string.flurry_interstitial_unit_name));
        extras.setLogEnabled(true);

        // Each call makes a new interstitial and listener and hands the ad object to the listener;
        // nothing in this class keeps a reference to it.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.flurry_interstitial_unit_id));
        interstitialAd.setAdListener(new AdLoadListener(this, interstitialAd));

        builder.addNetworkExtras(extras);
        interstitialAd.loadAd(builder.build());
    }

    final void showAdForPlacement(String placement) {
        // A placement containing "interstitial" requests a new interstitial; any other placement
        // shows the ad container through updateAdVisibility, and a null placement throws.
        if (placement.contains("interstitial")) {
            loadInterstitialAd();
        } else {
            updateAdVisibility(true);
        }
    }

    /**
     * Hides both ad views and their container, provided both views exist.
     */
    final void hideAds() {
        updateAdVisibility(false);
    }
}
