package jalmelia.coupon;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenbetia.wps.WPS;
import com.fenbetia.wps.WPSAuthentication;
import com.fenbetia.wps.WPSStreetAddressLookup;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.google.ads.mediation.flurry.FlurryAdapterExtras;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.search.SearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SwitchDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.telvavio.preferences.AppPreferences;
import com.telvavio.ui.IgnoreLocationDialog;

import butterknife.ButterKnife;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.tools.analytics.AnalyticsTracker;
import jalmelia.coupon.tools.callbacks.ScanRequestListener;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The old-layout lookup screen (LoaderActivity opens it while the old layout is enabled): the
 * coupon lookup page in a web view, a sliding panel with the current location, a navigation
 * drawer (search, location, card scan, search history, car locator), a notice that offers the new
 * layout when the page loads slowly, and ads. The page is told the user's city, zip and location
 * in its URL; it calls back through the "Android" JavaScript interface.
 *
 * Its listeners and tasks are the Lookup* classes of this package (no anonymous classes here:
 * each is a named class of its own).
 */
public class LookupActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener {
    static final String HOME_PAGE = "https://www.backend.example/app1058.php?";
    /** The location lookup gives up after this long, and the page loads with the stored location. */
    static final long LOCATION_TIMEOUT_MS = 10000;
    /** A page still loading after this long brings up the slow-connection notice. */
    static final long SLOW_CONNECTION_MS = 15000;
    /** After an hour away, the page is asked to prompt for a refresh, 8 s after resuming. */
    static final long REFRESH_AFTER_MS = 60 * 60 * 1000;
    static final long REFRESH_PROMPT_DELAY_MS = 8000;
    /** The stored ad delay counts minutes. */
    static final long AD_DELAY_UNIT_MS = 60 * 1000;
    static final int REQUEST_LOCATION_PERMISSION = 1;
    static final String LOCATION_TYPE_CITY = "CITY";
    static final String LOCATION_TYPE_GPS = "GPS";

    /** "true" once the page has finished loading (set by the chrome client), else "false". */
    static String trueFlag = "false";

    SlidingUpPanelLayout mSlidingPanel;
    ImageView mSlideIcon;
    View mSlowConnectionDlgContainer;
    MaterialProgressBar mPageLoadingIndicator;

    WebView webView;
    Drawer navigationDrawer;
    AnalyticsTracker analyticsTracker;
    /** The details of the latest location fix. */
    StringBuilder queryBuilder;
    /** Extra welcome parameters, each with its own leading '&'. */
    String pendingUrl = "";
    String firstRun = "false";

    String USER = "0";
    String EMAIL = "none";
    String CITY = "0";
    String ANDROID_ID = "0";
    String zip = "0";
    String firstName = "!";
    String lastName = "!";
    /** The stored location as URL parameters with a leading '&', e.g. "&lat=40.5&lng=-73.9". */
    String latLngParams = "&lat=0&lng=0";
    /** Where the location comes from: the stored city, or a location fix. */
    String locationType = LOCATION_TYPE_CITY;

    /** While true, no interstitial is shown; LookupAdDelayEnd ends the delay. */
    boolean adDelayPending;
    final Handler handler = new Handler();
    /** When the location lookup takes too long, the page loads with the stored location. */
    final Runnable locationTimeoutTask = this::checkFirstRun;
    final ScanRequestListener scanRequestListener = new LookupCardScanListener(this);

    SearchAdView searchAdView;
    AdView bannerAdView;
    TextView locationTextView;
    /** A search that waits for the page to finish loading. */
    String pendingQuery;
    long lastResumeTime;
    boolean locationPermissionAsked;
    boolean locationSettingsAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup);
        ButterKnife.bind(this);
        webView = findViewById(R.id.webview);
        searchAdView = findViewById(R.id.search_adview);
        bannerAdView = findViewById(R.id.adview);
        locationTextView = findViewById(R.id.lookup_location_text);

        // The advertising ID may only be read off the main thread.
        analyticsTracker = AnalyticsTracker.getInstance();
        new Thread(new LookupAdvertisingIdReader(this)).start();

        readUserInfo();
        setupWebView();
        setupDrawer();
        setupLocationPanel();
        startAdDelay();
        // The ads take the last search as their query; it is read off the main thread.
        new Thread(new LookupLastQueryReader(this)).start();

        lastResumeTime = System.currentTimeMillis();
        handleIntent(getIntent());
        recheckLocation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        long timeElapsed = System.currentTimeMillis() - lastResumeTime;
        lastResumeTime = System.currentTimeMillis();
        if (timeElapsed > REFRESH_AFTER_MS) {
            getHandler().postDelayed(new LookupRefreshPrompt(this, (int) timeElapsed), REFRESH_PROMPT_DELAY_MS);
        }
    }

    @Override
    protected void onDestroy() {
        getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (navigationDrawer != null && navigationDrawer.isDrawerOpen()) {
            navigationDrawer.closeDrawer();
        } else if (mSlidingPanel != null && mSlidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    Handler getHandler() {
        return handler;
    }

    /** Reads the user's stored details and location. */
    final void readUserInfo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        USER = prefs.getString("username", USER);
        CITY = prefs.getString("city", CITY);
        zip = prefs.getString("zip", zip);
        ANDROID_ID = prefs.getString("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        String latLong = prefs.getString("latlong", null);
        if (!TextUtils.isEmpty(latLong)) {
            latLngParams = "&" + latLong;
        }
    }

    final void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new LookupSiteClient(this));
        webView.setWebChromeClient(new LookupPageProgressClient(this));
        webView.addJavascriptInterface(new PageBridge(), "Android");
    }

    final void setupDrawer() {
        navigationDrawer = new DrawerBuilder()
                .withActivity(this)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName(R.string.setting_menu_search).withIdentifier(R.string.setting_menu_search),
                        new PrimaryDrawerItem().withName(R.string.setting_menu_location).withIdentifier(R.string.setting_menu_location),
                        new PrimaryDrawerItem().withName(R.string.setting_menu_barcode).withIdentifier(R.string.setting_menu_barcode),
                        new PrimaryDrawerItem().withName(R.string.clear_search_history).withIdentifier(R.string.clear_search_history),
                        new PrimaryDrawerItem().withName(R.string.lookup_hide_location_panel).withIdentifier(R.string.lookup_hide_location_panel))
                .addStickyDrawerItems(new SwitchDrawerItem()
                        .withName(R.string.setting_menu_car_locator)
                        .withIdentifier(R.string.setting_menu_car_locator)
                        .withChecked(false)
                        .withSelectable(false)
                        .withOnCheckedChangeListener(new LookupCarLocatorListener(this)))
                .withSelectedItem(-1)
                .withOnDrawerItemClickListener(this)
                .build();
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        long id = drawerItem.getIdentifier();
        if (id == R.string.setting_menu_search) {
            onSearchRequested();
        } else if (id == R.string.setting_menu_location) {
            mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            recheckLocation();
        } else if (id == R.string.setting_menu_barcode) {
            scanRequestListener.onScanRequested();
        } else if (id == R.string.clear_search_history) {
            confirmClearHistory();
        } else if (id == R.string.lookup_hide_location_panel) {
            confirmHideLocationPanel();
        }
        // false: the drawer closes itself
        return false;
    }

    final void setupLocationPanel() {
        if (!AppPreferences.getInstance(this).isLocationPanelVisible()) {
            mSlidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        mSlideIcon.setOnClickListener(v -> mSlidingPanel.setPanelState(
                mSlidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                        ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED));
        showLocationText();
    }

    final void showLocationText() {
        locationTextView.setText(getString(R.string.lookup_location_text,
                LOCATION_TYPE_GPS.equals(locationType) ? latLngParams.substring(1) : CITY + " " + zip));
    }

    final void confirmHideLocationPanel() {
        IgnoreLocationDialog dialog = IgnoreLocationDialog.newInstance(R.string.lookup_hide_panel_question,
                R.string.lookup_hide_panel_confirm, R.string.cancel, R.string.lookup_hide_panel_option,
                R.string.lookup_hide_panel_warning);
        dialog.setListener(new LookupHidePanelListener(this, dialog));
        dialog.show(getSupportFragmentManager(), IgnoreLocationDialog.TAG);
    }

    /**
     * A stored ad delay (minutes) holds the interstitial back until it ends; without one the
     * interstitial is fetched now.
     */
    final void startAdDelay() {
        int delay = AppPreferences.getInstance(this).getAdLoadCount();
        if (delay > 0) {
            adDelayPending = true;
            getHandler().postDelayed(new LookupAdDelayEnd(this), delay * AD_DELAY_UNIT_MS);
        } else {
            loadInterstitialAd();
        }
    }

    final void loadInterstitialAd() {
        if (adDelayPending || AppPreferences.getInstance(this).getPauseAdsUntilTimestamp() > System.currentTimeMillis()) {
            return;
        }
        FlurryAdInterstitial interstitial = new FlurryAdInterstitial(this, getString(R.string.flurry_interstitial_unit_name));
        interstitial.setListener(new LookupInterstitialListener(this));
        interstitial.fetchAd();
    }

    /**
     * Loads the search ad for the query, or the banner with the query as its keyword (when search
     * ads are off or searchAdsDisabled). Nothing loads while ads are paused or delayed.
     */
    final void loadAds(String query, boolean searchAdsDisabled) {
        AppPreferences prefs = AppPreferences.getInstance(this);
        if (adDelayPending || prefs.getAdLoadCount() > 0 || prefs.getPauseAdsUntilTimestamp() > System.currentTimeMillis()) {
            return;
        }
        FlurryAdapterExtras extras = new FlurryAdapterExtras();
        extras.setAdSpace(getString(R.string.flurry_banner_unit_name));
        extras.setLogEnabled(true);
        if (prefs.isSearchAdsEnabled() && !searchAdsDisabled) {
            SearchAdRequest.Builder builder = new SearchAdRequest.Builder();
            if (!TextUtils.isEmpty(query)) {
                builder.setQuery(query);
            }
            builder.addNetworkExtras(extras);
            bannerAdView.setVisibility(View.GONE);
            searchAdView.setVisibility(View.VISIBLE);
            searchAdView.loadAd(builder.build());
        } else {
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(query)) {
                builder.addKeyword(query);
            }
            builder.addNetworkExtras(extras);
            searchAdView.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.loadAd(builder.build());
        }
    }

    /**
     * Asks for a location fix (the permission first, then location services), and loads the page
     * when it comes or after LOCATION_TIMEOUT_MS. Each prompt is shown once per screen.
     */
    final void recheckLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!locationPermissionAsked) {
                locationPermissionAsked = true;
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_LOCATION_PERMISSION);
            } else {
                checkFirstRun();
            }
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!enabled && !locationSettingsAsked) {
            locationSettingsAsked = true;
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.lookup_location_off_title)
                    .setMessage(R.string.lookup_location_off_message)
                    .setPositiveButton(R.string.lookup_location_settings,
                            (d, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            dialog.setOnDismissListener(new LookupRecheckAfterLocationOff(this));
            dialog.show();
            return;
        }
        getHandler().removeCallbacks(locationTimeoutTask);
        getHandler().postDelayed(locationTimeoutTask, LOCATION_TIMEOUT_MS);
        new WPS(this).getLocation(new WPSAuthentication("WPS_USERNAME", "WPS_PASSWORD"),
                WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP, new LookupLocationCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!granted && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Tells why the location is asked for; the page then loads with the stored city.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.lookup_location_permission_title)
                    .setMessage(R.string.lookup_location_permission_message)
                    .setPositiveButton(R.string.ok, null)
                    .create();
            dialog.setOnDismissListener(new LookupRecheckAfterRationale(this));
            dialog.show();
        } else {
            recheckLocation();
        }
    }

    /** A location fix was saved: the page will use it. */
    final void refreshLocationInfo() {
        String latLong = PreferenceManager.getDefaultSharedPreferences(this).getString("latlong", null);
        if (!TextUtils.isEmpty(latLong)) {
            latLngParams = "&" + latLong;
            locationType = LOCATION_TYPE_GPS;
        }
        showLocationText();
        getHandler().post(new LookupLoadAfterFix(this));
    }

    /** Reads whether this is the first run (the page then greets the user), and loads the page. */
    final void checkFirstRun() {
        firstRun = String.valueOf(AppPreferences.getInstance(this).isFirstRun());
        loadHomePage();
    }

    final boolean isConnected() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager == null ? null : connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Loads the lookup page for the user and location; without a connection, says so and retries when told. */
    final void loadHomePage() {
        if (!isConnected()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.lookup_no_connection_title)
                    .setMessage(R.string.lookup_no_connection_message)
                    .setPositiveButton(R.string.ok, null)
                    .create();
            dialog.setOnDismissListener(new LookupReloadAfterNoConnection(this));
            dialog.show();
            return;
        }
        trueFlag = "false";
        mSlowConnectionDlgContainer.setVisibility(View.GONE);
        mPageLoadingIndicator.setVisibility(View.VISIBLE);
        String params = "username=" + Uri.encode(USER) + "&city=" + Uri.encode(CITY) + "&zip=" + Uri.encode(zip)
                + "&aid=" + ANDROID_ID + "&first_name=" + Uri.encode(firstName) + "&last_name=" + Uri.encode(lastName)
                + "&d_email=" + Uri.encode(EMAIL) + "&po=" + locationType + latLngParams;
        webView.loadUrl(HOME_PAGE + params);
        getHandler().postDelayed(new LookupSlowConnectionCheck(this), SLOW_CONNECTION_MS);
    }

    /** Runs the search that waited for the page, once the page has loaded. */
    final void loadPageIfReady() {
        if ("true".equals(trueFlag) && pendingQuery != null) {
            String query = pendingQuery;
            pendingQuery = null;
            search(query);
        }
    }

    final void search(String query) {
        new SearchRecentSuggestions(this, SearchHistory.AUTHORITY, SearchHistory.MODE).saveRecentQuery(query, null);
        String queryParams = query + "&username=" + USER + "&city=" + CITY + "&zip=" + zip + "&po=" + locationType
                + "&first_name=" + firstName + "&last_name=" + lastName + "&d_email=" + EMAIL + "&aid=" + ANDROID_ID
                + latLngParams;
        Toast.makeText(this, getString(R.string.lookup_searching, query), Toast.LENGTH_LONG).show();
        webView.loadUrl("javascript:squery('" + escapeJs(queryParams) + "', '" + escapeJs(query) + "')");
        loadAds(query, false);
    }

    final void handleIntent(Intent intent) {
        if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (!TextUtils.isEmpty(query)) {
                pendingQuery = query;
                loadPageIfReady();
            }
        }
    }

    /** Shows the slow-connection notice if the page is still loading. */
    final void showSlowConnectionIfNeeded() {
        if (mPageLoadingIndicator.getVisibility() == View.VISIBLE) {
            mSlowConnectionDlgContainer.setVisibility(View.VISIBLE);
        }
    }

    /** The slow-connection notice's button: the new layout from now on. */
    final void onSwitchLayoutTypePressed() {
        AppPreferences.getInstance(this).setOldLayoutEnabled(false);
        startActivity(new Intent(this, NewLayoutActivity.class));
        finish();
    }

    final void saveLastOpenedTime() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("lastopened", String.valueOf(System.currentTimeMillis())).commit();
    }

    /** Stores the given lat/lng parameters ("lat=..&lng=..") as the location. */
    final void saveLatLong(String latLong) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("latlong", latLong).commit();
        Toast.makeText(this, R.string.lookup_location_updated, Toast.LENGTH_LONG).show();
    }

    final void savePreference(String preferenceName, String preferenceValue) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(preferenceName, preferenceValue).commit();
        Toast.makeText(this, getString(R.string.lookup_preference_saved, preferenceName), Toast.LENGTH_LONG).show();
    }

    /** Asks "are you sure" before the preference changes. */
    final void confirmPreferenceUpdate(String preferenceName) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.lookup_update_preference, preferenceName))
                .setCancelable(false)
                .setPositiveButton(R.string.lookup_update_preference_yes, new LookupPreferenceUpdateConfirm(this, preferenceName))
                .setNegativeButton(R.string.lookup_update_preference_no, new LookupPreferenceUpdateCancel(this))
                .show();
    }

    /** Asks first, since clearing can't be undone. */
    final void confirmClearHistory() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.lookup_clear_history_title)
                .setMessage(R.string.lookup_clear_history_message)
                .setPositiveButton(R.string.ok, new LookupClearHistoryConfirm(this))
                .setNegativeButton(R.string.cancel, new LookupClearHistoryCancel(this))
                .show();
    }

    final void clearSearchHistory() {
        new SearchRecentSuggestions(this, SearchHistory.AUTHORITY, SearchHistory.MODE).clearHistory();
        Toast.makeText(this, R.string.lookup_history_cleared, Toast.LENGTH_LONG).show();
    }

    /** The newest saved search, or null when there is none. Reads the provider: not on the main thread. */
    final String getLastSearchQuery() {
        Uri uri = Uri.parse("content://" + SearchHistory.AUTHORITY + "/suggestions");
        try (Cursor cursor = getContentResolver().query(uri, new String[] { "query" }, null, null, "date DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no history provider: no last query
        }
        return null;
    }

    /**
     * The page asks to hide a store by its hide URL: first the user confirms (confirmed false
     * shows the question), then the URL is loaded.
     */
    final void hideStore(String url, boolean confirmed) {
        if (confirmed) {
            webView.loadUrl(url);
        } else {
            Snackbar.make(webView, R.string.lookup_hide_store_question, Snackbar.LENGTH_LONG)
                    .setAction(R.string.lookup_hide_store_action, new LookupHideStoreAction(this, url))
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lookup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.quit) {
            finish();
        } else if (id == R.id.lookup_search) {
            onSearchRequested();
        } else if (id == R.id.barcode) {
            scanRequestListener.onScanRequested();
        } else if (id == R.id.deletesearchhistory) {
            confirmClearHistory();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    static String escapeJs(String text) {
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'");
    }

    /** What the page calls as window.Android; each call runs on the main thread. */
    final class PageBridge {
        @JavascriptInterface
        public void hideStore(String url) {
            runOnUiThread(() -> LookupActivity.this.hideStore(url, false));
        }

        @JavascriptInterface
        public void updatePreference(String preferenceName) {
            runOnUiThread(() -> confirmPreferenceUpdate(preferenceName));
        }

        @JavascriptInterface
        public void scanCard() {
            runOnUiThread(scanRequestListener::onScanRequested);
        }

        @JavascriptInterface
        public void refreshLocation() {
            runOnUiThread(LookupActivity.this::recheckLocation);
        }
    }
}
