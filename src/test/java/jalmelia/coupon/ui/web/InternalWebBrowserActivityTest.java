/*
 * Checks that the in-app browser, started from Companion.newIntent with a URL, loads that URL in
 * its WebView and keeps the ad view visible for a user without a paid subscription.
 */
package jalmelia.coupon.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The in-app browser loads the page it is given; without a paid subscription its ad stays shown. */
@RunWith(AppTestRunner.class)
public class InternalWebBrowserActivityTest {
    @Test
    public void loadsThePageAndShowsTheAdToAnUnpaidUser() {
        InternalWebBrowserActivity activity = Robolectric.buildActivity(InternalWebBrowserActivity.class,
                InternalWebBrowserActivity.Companion.newIntent("https://www.example.com/deal", RuntimeEnvironment.getApplication()))
                .setup().get();
        // One idle runs work posted during setup before the WebView and the ad view are read.
        ShadowLooper.idleMainLooper();

        assertEquals("https://www.example.com/deal", shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
