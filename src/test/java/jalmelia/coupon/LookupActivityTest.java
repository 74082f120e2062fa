/*
 * Opens LookupActivity on a device that has granted fine location and holds a GPS fix, idling the
 * main looper for LOCATION_TIMEOUT_MS so that the page load waiting on the location has run. The
 * tests then drive the web view through its shadow. Reporting 100% progress hides the loading
 * indicator and runs a queued search as a javascript: URL. The client keeps links to its own site
 * in the page and hands other links to an ACTION_VIEW intent. Idling 15 seconds without the page
 * completing shows the slow-connection notice, whose switch opens NewLayoutActivity.
 */
package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.activity.NewLayoutActivity;

/** The old-layout lookup screen: its page, a search run once the page has loaded, links off its site, the slow-page notice. */
@RunWith(AppTestRunner.class)
public class LookupActivityTest {

    /** Opens the screen on a device with a GPS fix; the page loads once the location is known. */
    static LookupActivity open(Intent intent) {
        // The permission and fix are set before setup so that the activity finds the location when
        // it asks; idling for LOCATION_TIMEOUT_MS lets the looper run at least as long as the
        // activity's location wait.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowFusedLocationProviderClient.geoFix(40.7580, -73.9855);
        LookupActivity activity = Robolectric.buildActivity(LookupActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(LookupActivity.LOCATION_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void aSearchWaitsForThePageAndThenRunsInIt() {
        // a returning user: the page greets only on the first run
        com.telvavio.preferences.AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstRun(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cereal");
        LookupActivity activity = open(intent);
        WebView webView = activity.findViewById(R.id.webview);
        // At this point the last URL loaded is the page itself; the search has not run yet.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://www.backend.example/app1058.php?username="));

        // Progress 100 is the page-loaded signal: only after it does the activity hide the loading
        // indicator and load the pending query as a javascript call into the page.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.page_loading_indicator).getVisibility());
        String search = shadowOf(webView).getLastLoadedUrl();
        assertTrue(search, search.startsWith("javascript:squery('cereal&username="));
    }

    /** The page's links: one to its own site loads in the page, one to another site opens outside the app. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideThePage() {
        LookupActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class));
        WebView webView = activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // false means the web view goes on loading the URL itself; true means the client took the
        // link over.
        assertFalse(client.shouldOverrideUrlLoading(webView, link("https://www.backend.example/app1058.php?page=2")));
        assertTrue(client.shouldOverrideUrlLoading(webView, link("https://shop.example/sale")));
        // Other activities may have been started before, so earlier intents are skipped until the
        // ACTION_VIEW one.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("https://shop.example/sale", opened.getDataString());
    }

    /** A tap on a link of the page, as the web view hands it to its client. */
    private static WebResourceRequest link(String url) {
        // A main-frame GET with a user gesture and no headers, as a tap on a link produces.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aSlowPageOffersTheNewLayout() {
        LookupActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class));
        // The shadow web view never completes on its own, so 15 seconds pass with the page still
        // loading, and the notice shows.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slow_connection_dlg_container).getVisibility());
        // The switch must both start NewLayoutActivity and finish the lookup screen.
        activity.onSwitchLayoutTypePressed();
        assertEquals(NewLayoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
