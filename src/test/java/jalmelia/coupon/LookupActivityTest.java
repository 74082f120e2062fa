package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.activity.NewLayoutActivity;

/** The old-layout lookup screen: its page, a search run once the page has loaded, the slow-page notice. */
@RunWith(AppTestRunner.class)
public class LookupActivityTest {

    /** Opens the screen on a device with a GPS fix; the page loads once the location is known. */
    static LookupActivity open(Intent intent) {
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
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://www.backend.example/app1058.php?username="));

        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.page_loading_indicator).getVisibility());
        String search = shadowOf(webView).getLastLoadedUrl();
        assertTrue(search, search.startsWith("javascript:squery('cereal&username="));
    }

    @Test
    public void aSlowPageOffersTheNewLayout() {
        LookupActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), LookupActivity.class));
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.slow_connection_dlg_container).getVisibility());
        activity.onSwitchLayoutTypePressed();
        assertEquals(NewLayoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
