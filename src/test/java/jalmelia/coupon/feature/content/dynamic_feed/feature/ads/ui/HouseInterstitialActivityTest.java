/*
 * Robolectric test of the full-screen house ad activity. It picks the next interstitial through
 * HouseAd's companion and builds the activity from that ad's intent. It then checks that the
 * headline and call to action are shown, that the session flag is set in HouseAd's preferences,
 * and that clicking the call to action opens the click URL and finishes the activity.
 */
package jalmelia.coupon.feature.content.dynamic_feed.feature.ads.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import jalmelia.coupon.R;

/** The main screen's full-screen house ad: shows the picked ad, records the session's interstitial, opens its link. */
@RunWith(AppTestRunner.class)
public class HouseInterstitialActivityTest {

    @Test
    public void showsTheAdAndItsCallToActionOpensTheClickUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected texts come from the same ad object that the intent carries, so the test
        // holds whichever ad is picked.
        HouseAd ad = HouseAd.companion.nextInterstitialAd(context);
        Intent intent = HouseInterstitialActivity.Companion.createIntent(context, ad);

        HouseInterstitialActivity activity = Robolectric.buildActivity(HouseInterstitialActivity.class, intent).setup().get();

        assertEquals(ad.getHeadline(), ((TextView) activity.findViewById(R.id.house_ad_headline)).getText().toString());
        assertEquals(ad.getCallToAction(), ((TextView) activity.findViewById(R.id.house_ad_cta)).getText().toString());
        // The session flag is expected to be set by the time setup() returns, before any click.
        assertTrue(HouseAd.companion.getPreferences(context).getBoolean("session_interstitial_shown", false));

        activity.findViewById(R.id.house_ad_cta).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(ad.getClickUrl(), opened.getDataString());
        // The activity is expected to finish once the link is opened.
        assertTrue(activity.isFinishing());
    }
}
