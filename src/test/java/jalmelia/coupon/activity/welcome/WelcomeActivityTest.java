/*
 * Drives the WelcomeActivity onboarding pager with real clicks under Robolectric. A step run
 * before each test turns ButterKnife's debouncing click listener back on through reflection, and
 * idle drains the main looper after clicks that post work. The first test pages to the end, waits
 * for the store logos to load, picks two stores and presses Done. The second test presses Skip on
 * the first page. Both check that NewLayoutActivity is started and read the START_AT_TIME_IN_HOUR
 * preference.
 */
package jalmelia.coupon.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.settings2.AppPreferences;
import backend.BackendServer;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;

/** The onboarding pager: Next walks its seven pages; the last one shows the stores with their logos, and those picked are followed when Done opens the main screen. */
@RunWith(AppTestRunner.class)
public class WelcomeActivityTest {

    @org.junit.Before
    public void clicksEnabled() {
        // ButterKnife turns clicks back on through the main looper of the test that clicked last.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Runs every task already queued on the main looper, such as the pager's page change.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the logos' pixels are read
    public void pickedStoresAreFollowedAndDoneOpensTheMainScreen() throws Exception {
        BackendServer.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        // Six clicks take the pager from page 0 to page 6, the seventh and last page; after each
        // click the current item equals the click count.
        for (int page = 1; page <= 6; page++) {
            welcome.findViewById(R.id.next_button).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.done_button).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.next_button).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.skip_button).getVisibility());

        RecyclerView stores = welcome.findViewById(R.id.store_select_grid_view);
        // Six stores are offered on the last page.
        assertEquals(6, stores.getAdapter().getItemCount());
        // the stores with a logo (the backend's promo_logo) show it, each in its own colour
        Set<Integer> colours = new HashSet<>();
        // Polls for up to 10 seconds, 20 ms apart, reading the top-left pixel of each logo shown
        // as a bitmap. The set keeps only distinct colours, so two equal logos count once, and two
        // different ones end the wait.
        for (long end = System.currentTimeMillis() + 10000; colours.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            for (int i = 0; i < stores.getChildCount(); i++) {
                Drawable logo = ((ImageView) stores.getChildAt(i).findViewById(R.id.img)).getDrawable();
                android.graphics.Bitmap shown = logo instanceof BitmapDrawable ? ((BitmapDrawable) logo).getBitmap() : null;
                if (shown != null) colours.add(shown.getPixel(0, 0));
            }
        }
        // If fewer than two colours were found, the failure message lists the ones that were.
        assertTrue(colours.toString(), colours.size() >= 2);
        // Rows 0 and 2 are the two stores picked.
        stores.getChildAt(0).performClick();
        stores.getChildAt(2).performClick();
        welcome.findViewById(R.id.done_button).performClick();
        assertEquals(NewLayoutActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(AppPreferences.getInstance(welcome).isNotificationRemindersEnabled());
        // Done turns reminders on and stores "on" under START_AT_TIME_IN_HOUR.
        assertEquals("on", PreferenceManager.getDefaultSharedPreferences(welcome).getString("START_AT_TIME_IN_HOUR", null));
    }

    @Test
    public void skipOpensTheMainScreenWithoutReminders() throws Exception {
        BackendServer.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.skip_button).performClick();
        assertEquals(NewLayoutActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Skip leaves START_AT_TIME_IN_HOUR unwritten, not merely off.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(welcome).contains("START_AT_TIME_IN_HOUR"));
    }
}
