/*
 * Launches LoaderActivity with different intents and preferences, and checks which screen it
 * starts, with which flags, and that it finishes itself. A first run goes to WelcomeActivity with
 * the incoming action, data and extras carried over, and a later start goes to NewLayoutActivity.
 * The old-layout preference leads to LookupActivity, and an SDK level of 10 leads to
 * OldPhoneActivityNoPlayServices with no flags.
 */
package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.telvavio.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.welcome.WelcomeActivity;

/** The launcher routes each start as its preferences say and hands the incoming intent on. */
@RunWith(AppTestRunner.class)
public class LoaderActivityTest {

    /**
     * Every route must finish the loader; the helper returns the single intent it started.
     */
    private Intent launch(Intent intent) {
        LoaderActivity loader = Robolectric.buildActivity(LoaderActivity.class, intent).setup().get();
        assertTrue(loader.isFinishing());
        return shadowOf(loader).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensOnboardingOnceAndForwardsTheIntent() {
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("coupons://open_coupon?id=7")).putExtra("campaignId", "c1");
        Intent first = launch(in);
        assertEquals(WelcomeActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, first.getFlags());
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("coupons://open_coupon?id=7", first.getDataString());
        assertEquals("c1", first.getStringExtra("campaignId"));

        // Clearing AppPreferences' cached static instance makes the second launch read the stored
        // preferences afresh, as a new process would, so the first-run state written by the first
        // launch decides the route.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        Intent second = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(NewLayoutActivity.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void oldLayoutOpensLookupAndKeepsTheFirstRun() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setOldLayoutEnabled(true);
        Intent target = launch(new Intent());
        assertEquals(LookupActivity.class.getName(), target.getComponent().getClassName());
        // The old-layout route doesn't consume the first run; the flag is still set afterwards.
        assertTrue(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).isFirstRun());
    }

    @Test
    public void oldPhoneWithoutPlayServicesGetsItsOwnPageWithoutFlags() {
        // SDK_INT is overwritten to 10 to send the loader down its old-phone branch, and it is
        // restored in finally so nothing after this test sees 10.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
        try {
            Intent target = launch(new Intent());
            assertEquals(OldPhoneActivityNoPlayServices.class.getName(), target.getComponent().getClassName());
            assertEquals(0, target.getFlags());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
