package jalmelia.coupon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.settings2.AppPreferences;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.dialog.material.DealPopupMaterialDialog;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutActivityTest;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.model.Category;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import static jalmelia.coupon.ViewTexts.texts;

/** The classic feed (LATEST tab with the classic feed on) lists the running deals the backend gives; a search without matches lists related stores. */
@RunWith(AppTestRunner.class)
public class NewLayoutFragmentTest {

    @Test
    public void classicFeedListsRunningDealsFromBackend() throws Exception {
        NewLayoutFragment fragment = openClassicFeed(false);
        RecyclerView list = fragment.mRecyclerView;
        String shown = texts(list);
        // newest first; the data set's deal that ended (Winter coats clearance) is not served
        assertTrue(shown, shown.indexOf("Pizza night") >= 0 && shown.indexOf("Pizza night") < shown.indexOf("Coffee 2 for 1"));
        assertEquals(6, fragment.allDeals.size());
    }

    /** Without a device location the feed shows its location banner, and every deal still has its row. */
    @Test
    public void withTheLocationBannerTheLastDealStillHasItsRow() throws Exception {
        NewLayoutFragment fragment = openClassicFeed(false);
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("Turn on location for deals near you|") && shown.contains("Paperbacks buy 2 get 1"));
    }

    /** The text layout: a long press on a deal with a picture opens its picture; tapping the picture opens the deal and closes it. A deal without a merchant offers its text. */
    @Test
    public void longPressShowsTheDealsPictureWhichOpensTheDeal() throws Exception {
        NewLayoutFragment fragment = openClassicFeed(true);
        View row = rowOf(fragment.mRecyclerView, "20% off shoes");
        row.performLongClick();
        DealPopupMaterialDialog popup = (DealPopupMaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());

        popup.findViewById(R.id.image_view).performClick();
        assertFalse(popup.isShowing());
        Intent opened = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        }
        assertEquals("https://deals.example/d/1", opened.getDataString());

        // a deal without a merchant: the long press offers to copy its text
        Deal unbranded = new Deal();
        unbranded.setTitle("Half off all sneakers");
        fragment.onDealLongPressed(unbranded);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The main screen's Expiration tab: a deal of a store of the app's store list is listed with its store's logo and opens with it. */
    @Test
    public void expirationTabOpensTheDealOfAListedStore() throws Exception {
        NewLayoutActivity activity = NewLayoutActivityTest.startMainScreen();
        NewLayoutActivityTest.waitForTabs(activity);
        activity.selectTab(Category.EXPIRATION);
        ShadowLooper.idleMainLooper();
        NewLayoutFragment tab = null;
        for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof NewLayoutFragment && ((NewLayoutFragment) page).getCategory() == Category.EXPIRATION) tab = (NewLayoutFragment) page;
        }
        for (int i = 0; i < 100 && tab.allDeals.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        tab.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        tab.mRecyclerView.layout(0, 0, 320, 2400);
        View row = rowOf(tab.mRecyclerView, "Coffee 2 for 1"); // Maple Grocer's
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_store_picture).getVisibility());

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        while (!NewLayoutDetailsSecondActivity.class.getName().equals(opened.getComponent() == null ? null : opened.getComponent().getClassName())) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
        NewLayoutDetailsSecondActivity details = Robolectric.buildActivity(NewLayoutDetailsSecondActivity.class, opened).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.merchant_logo_action).getVisibility());
    }

    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View root = list.getChildAt(i).findViewById(R.id.item_root_view);
            Object tag = (root != null ? root : list.getChildAt(i)).getTag();
            if (tag instanceof Deal && title.equals(((Deal) tag).getTitle())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static NewLayoutFragment openClassicFeed(boolean textLayout) throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUseNewTextLayout(textLayout);
        backend.BackendServer.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_key_classic_feed_enabled", true).commit();
        NewLayoutActivity host = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        NewLayoutFragment fragment = new NewLayoutFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", Category.LATEST);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        for (int i = 0; i < 100 && fragment.allDeals.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        RecyclerView list = fragment.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 1200);
        return fragment;
    }

    /** A search that matches no deal but a known store lists the related stores' running deals. */
    @Test
    public void searchForAStoreWithoutDealsListsRelatedStores() throws Exception {
        NewLayoutFragment fragment = openClassicFeed(false);
        fragment.onTextChanged("Harbor Shoes", 0, 0, 12);
        for (int i = 0; i < 100 && fragment.mRelatedStoresRecyclerView.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, fragment.mSearchRelatedStoresTitleView.getVisibility());
        // the list's load-more refresh (an empty page) keeps the title of the stores shown
        ShadowLooper.idleMainLooper();
        assertEquals("Stores for \"Harbor Shoes\"", fragment.mSearchRelatedStoresTitleView.getText().toString());
        // the data set's ended summer clearance is not served
        assertEquals(2, fragment.mRelatedStoresRecyclerView.getAdapter().getItemCount());
    }
}
