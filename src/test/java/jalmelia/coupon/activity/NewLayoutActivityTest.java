package jalmelia.coupon.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.settings2.AppPreferences;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import dialog.RatingDialog;
import jalmelia.coupon.dialog.material.ContentTabSettingsMaterialDialog;
import jalmelia.coupon.feature.content.coupon.details.CouponDetailsActivity;
import jalmelia.coupon.view.DragLinearLayout;
import jalmelia.coupon.model.Category;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;
import searchresults.SearchResultsFragment;
import shop.ShopFeature;
import ui.applist.sharing.ImportListDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NewLayoutActivityTest {

    /** Up before the Application, which fetches the remote config from it as the app starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    static NewLayoutActivity start(boolean locationSetupDone) throws Exception {
        backend.BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).setLocationSetupDone(locationSetupDone);
        NewLayoutActivity activity = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A later launch (location setup done) goes on to load the deals (loadContent). */
    public static NewLayoutActivity startMainScreen() throws Exception {
        return start(true);
    }

    /**
     * Links to the running screen (one instance: they reach its onNewIntent, as the manifest has it): a
     * coupon link opens that coupon after the launcher's delay; a shared list's link imports it once.
     */
    @Test
    public void linksOpenedWhileTheScreenRunsOpenTheirCouponOrImportTheirList() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setLocationSetupDone(true);
        ActivityController<NewLayoutActivity> screen = Robolectric.buildActivity(NewLayoutActivity.class).setup();
        ShadowLooper.idleMainLooper();
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dealkeeper.example/go/c-103")));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        while (opened != null && !CouponDetailsActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(screen.get()).getNextStartedActivity();
        }
        assertEquals("c-103", opened.getStringExtra(CouponDetailsActivity.EXTRA_COUPON_ID));

        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lists.example/todo/1")));
        screen.pause().resume();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ImportListDialog).count());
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

    /** First launch with location granted: the backup prompt shows (its fade style animates the window); Set up asks for the account permissions. */
    @Test
    public void firstLaunchWithLocationOffersTheBackup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        NewLayoutActivity activity = start(false);
        com.afollestad.materialdialogs.MaterialDialog prompt = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** Opening search (the toolbar's search action) puts the results pane over the tabs. */
    @Test
    public void openingSearchShowsTheResults() throws Exception {
        NewLayoutActivity activity = start(true);
        activity.searchMenuItem.expandActionView();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SearchFragment") instanceof SearchResultsFragment);
    }

    /** Typing into the main screen's search asks the suggestion provider that its searchable names. */
    @Test
    public void typingIntoTheSearchSuggestsStores() throws Exception {
        NewLayoutActivity activity = start(true);
        // the window manager shows the screen's window (Robolectric leaves it hidden); hidden, the search asks for nothing
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.searchMenuItem.expandActionView();
        activity.searchView.setQuery("Ma", false);
        android.database.Cursor suggestions = null;
        for (int i = 0; i < 100 && (suggestions = activity.searchView.getSuggestionsAdapter().getCursor()) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(suggestions.moveToFirst());
        assertEquals("Maple Grocer", suggestions.getString(suggestions.getColumnIndex(android.app.SearchManager.SUGGEST_COLUMN_TEXT_1)));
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

    /** The tab settings dialog (opened as the tab tip opens it): a row dragged above another and Close reorder the tabs. */
    @Test
    public void tabSettingsOrderReordersTheTabs() throws Exception {
        NewLayoutActivity activity = start(true);
        waitForTabs(activity);
        List<String> before = titles(activity);
        activity.openTabSettingsFromPrompt();
        ContentTabSettingsMaterialDialog dialog = (ContentTabSettingsMaterialDialog) ShadowDialog.getLatestDialog();
        DragLinearLayout rows = (DragLinearLayout) dialog.findViewById(R.id.drag_linear);
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // the row of the next tab that saved settings keep (they leave out a category that isn't visible, as the grocery
        // stuff tab that the remote config turns on) is long-pressed and dragged up, past the first tab's row
        String moved = before.stream().skip(1).filter(t -> Category.forNameOrNull(t).isVisible()).findFirst().get();
        View second = row(rows, moved);
        View first = row(rows, before.get(0));
        second.performLongClick();
        relayout(rows);
        float y = second.getTop();
        rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        while (rows.indexOfChild(second) > rows.indexOfChild(first)) {
            y -= second.getHeight();
            rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
            relayout(rows);
        }
        rows.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        List<String> rowOrder = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rowOrder.add(((TextView) rows.getChildAt(i).findViewById(R.id.tab_text)).getText().toString());
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        List<String> after = titles(activity);
        assertEquals(moved, after.get(0));
        assertEquals(before.get(0), after.get(1));
        // the tabs now follow the saved rows' order
        for (int i = 1; i < after.size(); i++) {
            assertTrue(after.toString(), rowOrder.indexOf(after.get(i - 1)) < rowOrder.indexOf(after.get(i)));
        }
        assertFalse(dialog.isShowing());
    }

    /** The remote config that the app fetched as it started (the backend's) turns the Shop tab on. */
    @Test
    public void fetchedRemoteConfigTurnsTheShopTabOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200 && !ShopFeature.INSTANCE.isEnabled(app); i++) {
            Thread.sleep(50);
        }
        NewLayoutActivity activity = start(true);
        waitForTabs(activity);
        assertTrue(titles(activity).toString(), titles(activity).contains("Shop"));
    }

    /** The fifth launch asks for a rating: five stars open the store page. */
    @Test
    public void fifthLaunchAsksForARating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 4; i++) {
            AppPreferences.getInstance(app).incrementLaunchCounter();
        }
        NewLayoutActivity activity = start(true);
        RatingDialog rating = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof RatingDialog) rating = (RatingDialog) shown;
        }
        assertNotNull(rating);
        rating.ratingBar.setRating(5f);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(rating.isShowing());
        assertTrue(AppPreferences.getInstance(app).isDidClickSubmitReview());
        assertTrue(startedUris(activity).contains("market://details?id=" + app.getPackageName()));
        waitForTabs(activity); // the feed's load ends in this test
    }

    /** A tab swiped away from (its page destroyed, its state saved) and back to is restored: the lists tab, Dolistz. */
    @Test
    public void comingBackToTheListsTabRestoresItsPage() throws Exception {
        NewLayoutActivity activity = start(true);
        waitForTabs(activity);
        List<String> tabs = titles(activity);
        for (String tab : new String[] {"Dolistz", "Web", "Dolistz"}) {
            activity.mViewPager.setCurrentItem(tabs.indexOf(tab), false);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Category.GROCERY, activity.getCurrentCategory());
    }

    public static void waitForTabs(NewLayoutActivity activity) throws InterruptedException {
        for (int i = 0; i < 300 && activity.mViewPager.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<String> startedUris(NewLayoutActivity activity) {
        List<String> uris = new ArrayList<>();
        for (android.content.Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            uris.add(String.valueOf(started.getData()));
        }
        return uris;
    }

    private static List<String> titles(NewLayoutActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.mViewPager.getAdapter().getCount(); i++) {
            titles.add(activity.mViewPager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    private static View row(DragLinearLayout rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tab_text)).getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void relayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 600, view.getMeasuredHeight());
    }

    /**
     * Promo codes of a deal's store (openDealStore, as a deal's "promo codes" action calls it): the
     * codes that the backend finds for the store's query are listed; picking one copies it and opens
     * the store's site.
     */
    @Test
    public void promoCodesOfADealsStoreAreListedAndOneIsCopied() throws Exception {
        NewLayoutActivity activity = start(true);
        waitForTabs(activity); // the deals' load (and the welcome dialog it shows) ends before the codes dialog opens
        for (int i = 0; i < 100 && !activity.storesByName.containsKey("petalpot"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Deal deal = new Deal();
        deal.setMerchant(new Merchant("", "petalpot")); // known by its search key only: the store names the dialog
        activity.openDealStore(deal, null);
        MaterialDialog codes = null;
        for (int i = 0; i < 100 && codes == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Dialog shown : ShadowDialog.getShownDialogs()) { // the welcome dialog may come after it
                if (shown instanceof MaterialDialog && ((MaterialDialog) shown).getItems() != null) codes = (MaterialDialog) shown;
            }
        }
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
