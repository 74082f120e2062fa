/*
 * Drives AdMobInterstitial on a Robolectric activity. Each test builds one with a screen and a
 * callback that writes every event into heard. It runs the main looper so queued callbacks arrive,
 * then compares heard as a whole list and checks that show returns false.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ads.AdFormat;
import app.ads.screen.AdScreen;

/**
 * An interstitial asked for on the onboarding screen, against the ad stand-in (which never fills):
 * the loader hears the failure with the SDK's code, and there is nothing to show.
 */
@RunWith(AppTestRunner.class)
public class AdMobInterstitialTest {

    /**
     * Events in the order they arrive; comparing the whole list also proves that no extra event
     * came.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdFormat.AdCallback callback = new AdFormat.AdCallback() {
        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdOpened() {
            heard.add("opened");
        }

        @Override
        public void onAdFailed(int errorCode, Throwable t) {
            heard.add("failed " + errorCode);
        }
    };

    @Test
    public void aLoadWithNoFillReachesTheLoaderAndLeavesNothingToShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMobInterstitial interstitial = new AdMobInterstitial(activity, AdScreen.ONBOARD, callback);
        assertEquals("YOUR_ADMOB_ONBOARD_INTERSTITIAL_ID", interstitial.getAdUnitId());

        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.loadAd(new AdRequest.Builder().build()); // still loading: not asked twice
        // Runs the queued work so the failure reaches the callback before the asserts.
        ShadowLooper.idleMainLooper();

        // One failure only: the second loadAd made no request of its own.
        assertEquals(List.of("failed " + AdRequest.ERROR_CODE_NO_FILL), heard);
        assertNull(interstitial.getAd());
        assertFalse(interstitial.show());
    }

    @Test
    public void aClosedScreenAsksForNoAd() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        AdMobInterstitial interstitial = new AdMobInterstitial(controller.get(), AdScreen.STORE_DETAILS, callback);
        // The activity is destroyed before the load is asked for.
        controller.pause().stop().destroy();

        interstitial.loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();

        // No event at all is heard, not even a failure.
        assertEquals(List.of(), heard);
        assertFalse(interstitial.show());
    }
}
