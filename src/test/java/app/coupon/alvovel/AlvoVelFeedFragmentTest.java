package app.coupon.alvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.welcome.WelcomeActivity;
import jalmelia.coupon.domain.repository.content.free.AlvoVelItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Free Stuff tab: before any feed is set up, the set-up prompt; after, the feed's items. */
@RunWith(AppTestRunner.class)
public class AlvoVelFeedFragmentTest {
    @Test
    public void withoutAFeedTheTabAsksToSetOneUp() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        // The stored feed set-up is read off the main thread; its answer comes back to it.
        for (int i = 0; i < 50 && view.findViewById(R.id.link_prompt).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.link_prompt).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.step_1_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.swipe_refresh).getVisibility());
    }

    @Test
    public void aCraigslistFeedSetUpInTheOnboardingListsItsItems() throws Exception {
        BackendServer.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.pager)).setCurrentItem(5, false);
        ShadowLooper.idleMainLooper();
        ((EditText) welcome.findViewById(R.id.feed_url_input)).setText("sfbay.craigslist.org/search/zip");
        welcome.findViewById(R.id.save_button).performClick();
        for (int i = 0; i < 30 && ((ViewPager) welcome.findViewById(R.id.pager)).getCurrentItem() == 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The stand-in's page holds three free listings in "zip", newest first; their links stay on
        // the search host.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Oak bookshelf", ((TextView) list.getChildAt(0).findViewById(R.id.deal_item_title)).getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
        AlvoVelItem first = (AlvoVelItem) ((app.ui.adapter.FeedAdapter) list.getAdapter()).getCurrentList().get(0);
        assertEquals("https://sfbay.craigslist.org/sfc/zip/d/oak-bookshelf/7801000001.html", first.getOpenUrl());
        assertEquals("Mission District", first.getCity());
        assertTrue(first.getImageUrl().endsWith("/00a0a_oakShelf1_300x300.jpg"));
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.link_prompt).getVisibility());
    }
}
