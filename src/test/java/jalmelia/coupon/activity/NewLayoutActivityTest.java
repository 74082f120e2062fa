package jalmelia.coupon.activity;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings2.AppPreferences;
import jalmelia.coupon.AppTestRunner;
import searchresults.SearchResultsFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
}
