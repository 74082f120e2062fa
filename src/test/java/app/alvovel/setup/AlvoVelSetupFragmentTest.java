/*
 * Drives the real WelcomeActivity to the pager's sixth page, enters a Craigslist search address
 * and clicks Save, then checks WorkManager and the stored free-stuff config.
 */
package app.alvovel.setup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.di.AppComponent;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.welcome.WelcomeActivity;
import jalmelia.coupon.feature.alvovel.AlvoVelFeedType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The free-stuff page of the onboarding: Save stores the feed and schedules its update task. */
@RunWith(AppTestRunner.class)
public class AlvoVelSetupFragmentTest {
    @Test
    public void saveStoresTheFeedAndSchedulesItsUpdates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(5, false);
        // Runs pending main-thread work so the page switch finishes before its views are used.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.feed_url_input)).setText("https://sfbay.craigslist.org/search/zip");
        activity.findViewById(R.id.save_button).performClick();
        // Scheduling happens after the click returns, so this polls up to 30 times, 100 ms apart
        // (about 3 seconds), idling the main looper each time, until the unique work exists.
        for (int i = 0; i < 30 && WorkManager.getInstance(context).getWorkInfosForUniqueWork("free_stuff_feed_update_task").get().isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("free_stuff_feed_update_task").get();
        // ENQUEUED: the update task is scheduled but not yet running.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // The saved address is recognised as a Craigslist feed, stored first in the config read
        // back with retrieveConfig(true).
        assertEquals(AlvoVelFeedType.CRAIGSLIST,
                AppComponent.from(context).getAlvoVelConfig().retrieveConfig(true).toBlocking().value().getFeeds().get(0).getType());
    }
}
