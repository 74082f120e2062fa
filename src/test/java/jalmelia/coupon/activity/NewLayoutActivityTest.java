package jalmelia.coupon.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;
import java.util.stream.Collectors;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.settings2.AppPreferences;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;
import searchresults.SearchResultsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NewLayoutActivityTest {

    static NewLayoutActivity start(boolean locationSetupDone) throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        AppPreferences.getInstance(app).setLocationSetupDone(locationSetupDone);
        NewLayoutActivity activity = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A later launch (location setup done) goes on to load the deals (loadContent). */
    public static NewLayoutActivity startMainScreen() throws Exception {
        return start(true);
    }

    /** First launch: onCreate clears the first-launch flag and asks for location with the rationale dialog. */
    @Test
    public void firstLaunchShowsTheLocationRationale() throws Exception {
        NewLayoutActivity activity = start(false);
        assertFalse(AppPreferences.getInstance(activity).isFirstLaunch());
        assertNotNull(activity.locationPermissionDialog);
        assertTrue(activity.locationPermissionDialog.isShowing());
        assertTrue(activity.drawerController != null && activity.mViewPager != null);
    }

    /** Opening search (the toolbar's search action) puts the results pane over the tabs. */
    @Test
    public void openingSearchShowsTheResults() throws Exception {
        NewLayoutActivity activity = start(true);
        activity.searchMenuItem.expandActionView();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SearchFragment") instanceof SearchResultsFragment);
    }

    /** A later launch loads the deal feed, then builds one tab page per category in the pager. */
    @Test
    public void laterLaunchBuildsTheCategoryTabs() throws Exception {
        NewLayoutActivity activity = start(true);
        for (int i = 0; i < 300 && activity.mViewPager.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.mViewPager.getAdapter());
        assertTrue(activity.mViewPager.getAdapter().getCount() > 0);
        assertTrue(activity.mPagerSlidingTabStrip.getVisibility() == android.view.View.VISIBLE);
    }

    /**
     * Promo codes of a deal's store (openDealStore, as a deal's "promo codes" action calls it): the
     * codes that the backend finds for the store's query are listed; picking one copies it and opens
     * the store's site.
     */
    @Test
    public void promoCodesOfADealsStoreAreListedAndOneIsCopied() throws Exception {
        NewLayoutActivity activity = start(true);
        for (int i = 0; i < 100 && !activity.storesByName.containsKey("petal pot garden"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Deal deal = new Deal();
        deal.setMerchant(new Merchant("", "petal pot garden")); // known by its search key only: the store names the dialog
        activity.openDealStore(deal, null);
        Dialog dialog = null;
        for (int i = 0; i < 100 && !((dialog = ShadowDialog.getLatestDialog()) instanceof MaterialDialog
                && ((MaterialDialog) dialog).getItems() != null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        MaterialDialog codes = (MaterialDialog) dialog;
        assertEquals("Petal & Pot", codes.getTitleView().getText().toString());
        assertEquals(List.of("BULBS2: Spring bulbs 2 for 1"), codes.getItems().stream().map(Object::toString).collect(Collectors.toList()));

        codes.getRecyclerView().measure(0, 0);
        codes.getRecyclerView().layout(0, 0, 1000, 1000);
        codes.getRecyclerView().getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("BULBS2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.petalpot.example/", opened.getDataString());
    }
}
