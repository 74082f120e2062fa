package app.ui.base;

import android.content.Intent;
import android.net.Uri;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainDrawerActivityTest {

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        activity.drawerController.openDrawer();
        activity.drawerController.setSelection(R.string.setting_menu_my_cards, true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCardsActivity.class.getName(), started.getComponent().getClassName());

        activity.drawerController.setSelection(R.string.driving_settings, true);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("main", started.getStringExtra("key_settings"));

        // the chat bot item opens the bot's page
        activity.drawerController.setSelection(R.string.setting_menu_chat_bot_tg, true);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.chat_bot_url)), started.getData());
    }

    /** Scan opens the scanner to hand its result back; Share shares the app logo; Invite's coupon check shares the device's link. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo is decoded and written as Android does
    public void drawerScanShareAndCouponCheck() throws Exception {
        // FileProvider keeps each authority's roots in a static cache: an earlier test's temporary directories would stay in it
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        activity.drawerController.setSelection(R.string.setting_menu_barcode, true);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCardScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("key_return_result", false));

        activity.drawerController.setSelection(R.string.setting_menu_share, true);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.coupons_app_logo_message), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(android.graphics.BitmapFactory.decodeStream(
                activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))));

        AppPreferences.getInstance(activity).setFcmToken("device-token-1");
        activity.drawerController.setSelection(R.string.setting_menu_invite_animation, true);
        CouponCheckDialog check = (CouponCheckDialog) ShadowDialog.getLatestDialog();
        check.getActionButton(DialogAction.POSITIVE).performClick();
        for (int i = 0; i < 200 && check.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(check.isShowing());
        List<String> shared = new ArrayList<>();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            shared.add(inner == null ? started.toString() : inner.getStringExtra(Intent.EXTRA_TEXT));
        }
        assertTrue(shared.toString(), shared.toString().contains("https://links.example/s/"));
        NewLayoutActivityTest.waitForTabs(activity); // the feed's load ends in this test
    }

    /** The location prompt's button opens the location dialog on the saved place: a failed lookup says so and keeps it open; a found place is saved. */
    @Test
    public void locationPromptOpensTheLocationDialog() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("latlong", "lat=40.0&lng=-74.0").commit();
        activity.onPromptButtonClicked(null);
        LocationSelectMaterialDialog dialog = (LocationSelectMaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(new LatLng(40.0, -74.0), dialog.location);

        dialog.onZipResolved(null);
        assertEquals(activity.getString(R.string.location_select_zip_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.zip).isEnabled());

        dialog.onZipResolved(new LatLng(40.75, -73.98));
        assertEquals("lat=40.75&lng=-73.98", PreferenceManager.getDefaultSharedPreferences(activity).getString("latlong", ""));
        assertFalse(dialog.isShowing());
        NewLayoutActivityTest.waitForTabs(activity);
    }
}
