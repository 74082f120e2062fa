/*
 * Builds a three-page pager and the tab strip bound to it, then checks the strip's own view tree.
 * It checks that one tab is made per page with its title, and that tapping a tab moves the pager
 * and reaches the listener set on the strip. It also checks that a tab's badge shows a count and
 * hides again, and that the action button is added to and removed from the strip's row.
 */
package jalmelia.coupon.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The main screen's tab row: one tab a page, a tap shows its page, badges and the action button. */
@RunWith(AppTestRunner.class)
public class PagerSlidingTabStripTest {

    /**
     * Minimal adapter: three titled pages, each a plain TextView that is added to the pager on
     * creation and removed on destroy.
     */
    static class Pages extends PagerAdapter {
        final String[] titles = {"Latest", "Favorites", "Local"};

        @Override public int getCount() { return titles.length; }
        @Override public CharSequence getPageTitle(int position) { return titles[position]; }
        /**
         * A page's key object is the view itself, so identity is the match.
         */
        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            container.addView(page);
            return page;
        }
        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Test
    public void tabsFollowThePagerAndShowBadgesAndTheActionButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(strip, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        pager.setAdapter(new Pages());
        // A one-element array lets the anonymous listener record the last selected page; -1 means
        // none yet.
        int[] selected = {-1};
        // Set before setViewPager; the strip forwards page changes to this listener, which the
        // click check below depends on.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { selected[0] = position; }
        });
        strip.setViewPager(pager);

        // The strip's first child is its row, and the row's first child holds the tabs, one child
        // per page.
        LinearLayout tabs = (LinearLayout) ((LinearLayout) strip.getChildAt(0)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        // Each tab is a LinearLayout holding the title TextView at index 0 and the badge at index
        // 1.
        TextView second = (TextView) ((LinearLayout) tabs.getChildAt(1)).getChildAt(0);
        assertEquals("Favorites", second.getText().toString());

        // Tapping the third tab selects page 2 in the pager and fires onPageSelected(2) on the
        // forwarded listener.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected[0]);

        // Shows the badge on tab 2 with the count 5; passing false hides it with GONE, not
        // INVISIBLE.
        strip.setTabUnreadBadge(true, 2, 5);
        TextView badge = (TextView) ((LinearLayout) tabs.getChildAt(2)).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        strip.setTabUnreadBadge(false, 2, 0);
        assertEquals(View.GONE, badge.getVisibility());

        LinearLayout row = (LinearLayout) strip.getChildAt(0);
        strip.setActionButton(android.R.drawable.ic_menu_preferences, v -> { });
        // The action button is appended to the row after the tabs, so the row goes from 1 child to
        // 2 and back.
        assertEquals(2, row.getChildCount());
        strip.removeActionButton();
        assertEquals(1, row.getChildCount());
    }
}
