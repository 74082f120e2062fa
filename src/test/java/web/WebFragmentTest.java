package web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.di.AppComponent;
import jalmelia.coupon.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The web tab with the page address of the remote config that the app fetched: the tab loads that page. */
@RunWith(AppTestRunner.class)
public class WebFragmentTest {

    /** Up before the Application, which fetches the remote config from it as the app starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void theTabLoadsThePageTheRemoteConfigNames() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        for (int i = 0; i < 200 && AppComponent.from(host).getRemoteConfig().getString(WebFragment.KEY_URL).isEmpty(); i++) {
            Thread.sleep(50);
        }
        WebFragment fragment = new WebFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView page = fragment.requireView().findViewById(R.id.web_tab_view);
        assertEquals("https://www.app-site.example/deals", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.content_error).getVisibility());
    }
}
