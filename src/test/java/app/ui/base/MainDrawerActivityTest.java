/*
 * Drives the main screen's drawer under the app's test runner. Each test starts the screen with
 * NewLayoutActivityTest.startMainScreen and picks drawer items or header and footer controls. It
 * then reads started intents, dialogs, toasts, preferences and notifications. Asynchronous results
 * are awaited through until, which alternates a short sleep with idling the main looper. Most
 * tests end with waitForTabs, so the feed load started by the screen finishes within the same
 * test.
 */
package app.ui.base;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.settings2.AppPreferences;
import dialog.CouponCheckDialog;
import jalmelia.coupon.activity.addcard.AddCardScannerActivity;
import jalmelia.coupon.activity.addcard.MyCardsActivity;
import jalmelia.coupon.dialog.material.LocationSelectMaterialDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;
import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.host.StartedServices;
import com.telvavio.activity.CarDirectionsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainDrawerActivityTest {

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        // Items are addressed by their string resource ids. Passing true to setSelection also
        // fires the item's click, as a tap would.
        activity.drawerController.openDrawer();
        activity.drawerController.setSelection(R.string.setting_menu_my_cards, true);
        // getNextStartedActivity removes the oldest recorded start, so each check sees only the
        // intent from the selection just made.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCardsActivity.class.getName(), started.getComponent().getClassName());

        activity.drawerController.setSelection(R.string.driving_settings, true);
        started = shadowOf(activity).getNextStartedActivity();
        // Driving settings opens a screen with key_settings set to "main".
        assertEquals("main", started.getStringExtra("key_settings"));

        // the chat bot item opens the bot's page
        activity.drawerController.setSelection(R.string.setting_menu_chat_bot_tg, true);
        // The chat bot item starts a plain ACTION_VIEW whose data is the chat_bot_url string
        // parsed as a Uri.
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.chat_bot_url)), started.getData());
    }

    /** Scan opens the scanner to hand its result back; Share shares the app logo; Invite's coupon check shares the device's link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo is decoded and written as Android does
    public void drawerScanShareAndCouponCheck() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        activity.drawerController.setSelection(R.string.setting_menu_barcode, true);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCardScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("key_return_result", false));

        activity.drawerController.setSelection(R.string.setting_menu_share, true);
        // Share starts a chooser, and the actual share intent is carried in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.coupons_app_logo_message), share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream Uri must open through the content resolver and decode as a bitmap, which the
        // NATIVE graphics mode makes real.
        assertNotNull(android.graphics.BitmapFactory.decodeStream(
                activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))));

        // The token is stored before the invite item is picked, so the coupon check runs with it
        // present.
        AppPreferences.getInstance(activity).setFcmToken("device-token-1");
        activity.drawerController.setSelection(R.string.setting_menu_invite_animation, true);
        CouponCheckDialog check = (CouponCheckDialog) ShadowDialog.getLatestDialog();
        // The positive button starts the check, and the dialog closes once the check's result is
        // handled.
        check.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits up to 200 times 20 ms, idling the main looper each time, so a result posted back
        // from background work can close the dialog.
        for (int i = 0; i < 200 && check.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(check.isShowing());
        // Drains every start recorded since. It keeps a chooser's inner EXTRA_TEXT, or the
        // intent's own text when there is no inner intent, so a failure message lists what was
        // started.
        List<String> shared = new ArrayList<>();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            shared.add(inner == null ? started.toString() : inner.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Passes if any collected text contains the link prefix.
        assertTrue(shared.toString(), shared.toString().contains("https://links.example/s/"));
        NewLayoutActivityTest.waitForTabs(activity); // the feed's load ends in this test
    }

    /** The header's Change opens the location dialog on the saved place: an empty field does nothing, an unknown ZIP says so and keeps it open, a known ZIP is saved and shown, and the tabs reload for it. */
    @Test
    public void locationPromptResolvesTheTypedZip() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        NewLayoutActivityTest.waitForTabs(activity);
        // The current adapter is kept, so a later reload can be detected as a different instance.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Object tabs = pager.getAdapter();
        // The saved place uses the form "lat=..&lng=..", and the dialog must parse it into
        // LatLng(40.0, -74.0).
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("latlong", "lat=40.0&lng=-74.0").commit();
        activity.drawerController.getHeader().findViewById(R.id.header_location_prompt_btn).performClick();
        LocationSelectMaterialDialog dialog = (LocationSelectMaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(new LatLng(40.0, -74.0), dialog.location);
        TextView zip = (TextView) dialog.findViewById(R.id.zip);
        View go = dialog.getActionButton(DialogAction.POSITIVE);

        // Baseline toast count. Pressing the button on an empty field must add no toast, keep the
        // dialog open and leave the field enabled.
        int toasts = ShadowToast.shownToastCount();
        go.performClick();
        assertTrue(dialog.isShowing() && zip.isEnabled() && ShadowToast.shownToastCount() == toasts);

        zip.setText("99999");
        go.performClick();
        // The lookup ends asynchronously, so the test waits for the field to be enabled before
        // reading the toast.
        until(() -> zip.isEnabled());
        assertEquals(activity.getString(R.string.location_select_zip_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        zip.setText("10001");
        go.performClick();
        // A known ZIP closes the dialog and saves its coordinates in the same "lat=..&lng=.."
        // form.
        until(() -> !dialog.isShowing());
        assertEquals("lat=40.7506&lng=-73.9972", PreferenceManager.getDefaultSharedPreferences(activity).getString("latlong", ""));
        TextView header = (TextView) activity.drawerController.getHeader().findViewById(R.id.header_location_text);
        until(() -> "10001".contentEquals(header.getText()));
        assertEquals("10001", header.getText().toString());
        // The resolved place also becomes the activity's last location.
        assertEquals(new LatLng(40.7506, -73.9972), activity.getLastLocation());
        NewLayoutActivityTest.waitForTabs(activity);
        assertNotNull(pager.getAdapter());
        // A different adapter instance shows the tabs were rebuilt for the new place.
        assertNotSame(tabs, pager.getAdapter());
    }

    /** A device fix (as an emulator's geo fix) reaches the main screen without the dialog, and the drawer's car locator saves it as the parking spot with its directions notification. */
    @Test
    public void aDeviceFixReachesTheMainScreenAndTheCarLocator() throws Exception {
        // Permissions are granted and the fix is set before the screen starts, so the screen reads
        // the location from the fused provider and no dialog is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowFusedLocationProviderClient.geoFix(40.7590, -73.9845);
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        TextView header = (TextView) activity.drawerController.getHeader().findViewById(R.id.header_location_text);
        // The header shows 10036, the ZIP resolved for this fix.
        until(() -> "10036".contentEquals(header.getText()));
        assertEquals(new LatLng(40.7590, -73.9845), activity.getLastLocation());

        ((CompoundButton) activity.drawerController.getStickyFooter().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch)).performClick();
        // The footer switch starts the car locator. runStarted runs the services that were
        // started, and idling the looper lets the notification post.
        StartedServices.runStarted();
        ShadowLooper.idleMainLooper();
        // 50500 is the id under which the car locator notification is looked up. Its content
        // intent must open CarDirectionsActivity with the fix under extra_key_location.
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(50500);
        assertEquals(activity.getString(R.string.car_locator_notification_body_text), shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent directions = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(CarDirectionsActivity.class.getName(), directions.getComponent().getClassName());
        assertEquals(new LatLng(40.7590, -73.9845), directions.getParcelableExtra("extra_key_location"));
        NewLayoutActivityTest.waitForTabs(activity);
    }

    /** Lets the main looper and the app's background work run until done holds (10 s at most). */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. On timeout it returns quietly and leaves the
        // caller's next assertion to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
