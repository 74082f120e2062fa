package jalmelia.coupon.feature.content.dynamic_feed.ui;

import static jalmelia.coupon.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;

import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;
import jalmelia.coupon.feature.content.coupon.details.CouponDetailsActivity;

/** The LATEST tab: the coupons of the backend's feed, newest first, with their pictures, and a tap that opens one; on the main screen, a card's Codes and Hide. */
@RunWith(AppTestRunner.class)
public class FenmeLioFragmentTest {

    @Test
    public void listsBackendCouponsAndOpensTheTappedOne() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FenmeLioFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.fenmelio_feed_list);
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 7; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the expired deal of the feed is not served; the other six come newest first, a house ad after the fifth
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.fenmelio_feed_loading).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String[] texts = {"Pizza night", "Coffee 2 for 1", "20% off shoes"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], ((TextView) list.getChildAt(i).findViewById(R.id.dynamic_feed_coupon_text)).getText().toString());
        }
        // a card's picture (the backend's image of the deal) shows
        ImageView picture = list.getChildAt(0).findViewById(R.id.dynamic_feed_coupon_image);
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CouponDetailsActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The main screen's LATEST tab, its coupons listed and laid out. */
    private static RecyclerView latestTabList(NewLayoutActivity activity) throws Exception {
        NewLayoutActivityTest.waitForTabs(activity);
        RecyclerView list = null;
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FenmeLioFragment) list = page.requireView().findViewById(R.id.fenmelio_feed_list);
        }
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return laidOut(list);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View card(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.dynamic_feed_coupon_text);
            if (shown != null && text.equals(shown.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no card " + text);
    }

    /**
     * With the device near Penn Station, the main screen's LATEST tab shows the restaurants of the device's ZIP code as a
     * section among the coupons ("Restaurants near you", page 1 of the restaurant feed) and a house ad among them.
     */
    @Test
    public void latestTabShowsTheRestaurantsNearbyAndAHouseAd() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        ShadowFusedLocationProviderClient.geoFix(40.7506, -73.9972);
        RecyclerView list = latestTabList(NewLayoutActivityTest.startMainScreen());
        String shown = "";
        for (int i = 0; i < 150 && !shown.contains("Penn Plaza Deli"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            shown = texts(list);
        }
        assertTrue(shown, shown.contains("Restaurants near you|") && shown.contains("Penn Plaza Deli|"));
        boolean houseAd = false;
        for (int i = 0; i < list.getChildCount(); i++) houseAd |= list.getChildAt(i).findViewById(R.id.headline_view) != null;
        assertTrue(shown, houseAd);
    }

    /** Codes on a card lists the codes of the card's store (Maple Grocer's, found by its name). */
    @Test
    public void codesOnACardListItsStoresCodes() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        card(latestTabList(activity), "Coffee 2 for 1").findViewById(R.id.dynamic_feed_coupon_copy_code).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 100 && !((dialog = ShadowDialog.getLatestDialog()) instanceof MaterialDialog
                && ((MaterialDialog) dialog).getItems() != null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Maple Grocer", ((MaterialDialog) dialog).getTitleView().getText().toString());
        assertEquals("[FRESH5: $5 off $40 of produce]", String.valueOf(((MaterialDialog) dialog).getItems()));
    }

    /** "Hide coupons from this store" in a card's menu takes that store's cards out of the feed. */
    @Test
    public void hideTakesTheStoresCardsOut() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        RecyclerView list = latestTabList(activity);
        card(list, "Coffee 2 for 1").findViewById(R.id.dynamic_feed_coupon_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() > 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = texts(laidOut(list));
        assertTrue(shown, shown.contains("Pizza night") && !shown.contains("Coffee 2 for 1"));
    }
}
