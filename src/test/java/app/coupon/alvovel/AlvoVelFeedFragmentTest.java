/*
 * Robolectric tests that host AlvoVelFeedFragment in a bare AppCompatActivity and check it through
 * its views, the app's stored preferences and the intents it starts. Each test builds its own
 * activity and adds a new fragment to android.R.id.content with commitNow, so the fragment's view
 * exists before any assertion. Where the fragment answers later, the test polls: it sleeps, drains
 * the main looper, and stops when the expected state shows or a fixed number of rounds has passed.
 * The last test first runs the onboarding in WelcomeActivity to save a feed, then checks that a
 * fresh fragment lists that feed's items.
 */
package app.coupon.alvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.di.AppComponent;
import app.settings2.AppPreferences;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.welcome.WelcomeActivity;
import jalmelia.coupon.domain.repository.content.free.AlvoVelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The Free Stuff tab: before any feed is set up, the set-up prompt; after, the feed's items; its notification tone; the nearby page. */
@RunWith(AppTestRunner.class)
public class AlvoVelFeedFragmentTest {
    /**
     * Without a saved feed, the prompt and its first step become visible and the refresh container
     * stays gone. The loop allows up to 50 rounds of 100 ms, about five seconds, and the asserts
     * after it fail if the prompt never shows.
     */
    @Test
    public void withoutAFeedTheTabAsksToSetOneUp() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        // commitNow adds the fragment synchronously, so requireView below does not throw for a
        // view that has not been created yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        // The stored feed set-up is read off the main thread; its answer comes back to it.
        for (int i = 0; i < 50 && view.findViewById(R.id.link_prompt).getVisibility() != View.VISIBLE; i++) {
            // Sleeping gives the read time to finish, and idling the main looper runs whatever was
            // posted to it, including the answer that changes visibility.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.link_prompt).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.step_1_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.swipe_refresh).getVisibility());
    }

    /** A tone picked in an earlier visit stays when a notification option is changed in this one. */
    @Test
    public void changingANotificationOptionKeepsTheChosenTone() {
        AppPreferences preferences = AppComponent.from(RuntimeEnvironment.getApplication()).getAppPreferences();
        Uri tone = Uri.parse("content://media/internal/audio/media/12");
        // The tone is stored before the fragment exists, so the fragment starts with it already in
        // preferences.
        preferences.setAlvoVelNotificationSoundRingtone(tone);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Clicking the checkbox changes one notification option, and the assertion reads the same
        // preferences object to check that the tone was not overwritten.
        fragment.requireView().findViewById(R.id.notify_checkbox).performClick();
        assertEquals(tone, preferences.getAlvoVelNotificationSoundRingtone());
    }

    /** Location granted from the request dialog opens the page of free items nearby once. */
    @Test
    public void grantingLocationFromTheRequestOpensTheNearbyPageOnce() throws Exception {
        ShadowFusedLocationProviderClient.geoFix(40.7359, -73.9911);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.requireView().findViewById(R.id.pick_location).performClick();
        // The click makes the fragment request permissions. The shadow records that request, and
        // its code and permission names are replayed below as the user's answer.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();

        // the user allows it: the answer comes while the screen is paused, then it resumes
        controller.pause();
        // The permissions are granted on the application shadow before the result is delivered, so
        // later permission checks also pass. A new int array is all zeros, which is
        // PackageManager.PERMISSION_GRANTED for each permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        controller.resume();
        List<Intent> opened = new ArrayList<>();
        // Every ACTION_VIEW intent started over 30 rounds of 100 ms is collected instead of
        // stopping at the first, so a duplicate launch within about three seconds raises the count
        // above one.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity hands back started intents one at a time until none is left,
            // and intents with other actions are dropped.
            for (Intent next; (next = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) opened.add(next);
            }
        }
        assertEquals(1, opened.size());
    }

    @Test
    public void aCraigslistFeedSetUpInTheOnboardingListsItsItems() throws Exception {
        BackendServer.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(5, false);
        // Drains the main looper after the jump to page 5 so work posted by the page change runs
        // before the input is filled.
        ShadowLooper.idleMainLooper();
        ((EditText) welcome.findViewById(R.id.feed_url_input)).setText("sfbay.craigslist.org/search/zip");
        welcome.findViewById(R.id.save_button).performClick();
        // Saving counts as done once the pager leaves page 5. The loop gives up after 30 rounds of
        // 100 ms without failing itself, and the later asserts show the result.
        for (int i = 0; i < 30 && ((ViewPager) welcome.findViewById(R.id.pager)).getCurrentItem() == 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // A new host and fragment are built only after the save, so the fragment starts with the
        // feed already set up.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        // Polls for up to 100 rounds until the list has at least one child view, since the items
        // arrive asynchronously.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The stand-in's page holds three free listings in "zip", newest first; their links stay on
        // the search host.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Oak bookshelf", ((TextView) list.getChildAt(0).findViewById(R.id.deal_item_title)).getText().toString());
        // getChildAt(0) is the first laid-out row, while getItemCount counts every item in the
        // adapter, including rows not on screen.
        assertEquals(3, list.getAdapter().getItemCount());
        // The first entry is taken from the adapter's current list, cast to AlvoVelItem, to check
        // its parsed link, city and image address.
        AlvoVelItem first = (AlvoVelItem) ((app.ui.adapter.FeedAdapter) list.getAdapter()).getCurrentList().get(0);
        assertEquals("https://sfbay.craigslist.org/sfc/zip/d/oak-bookshelf/7801000001.html", first.getOpenUrl());
        assertEquals("Mission District", first.getCity());
        assertTrue(first.getImageUrl().endsWith("/00a0a_oakShelf1_300x300.jpg"));
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.link_prompt).getVisibility());
    }
}
