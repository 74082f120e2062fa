/*
 * Starts the main screen with one saved favourite and watches the log for StoreTopicSubscriber's
 * subscribe message, the observable trace of the subscription here. A Timber DebugTree is planted
 * so messages reach ShadowLog. It is uprooted after each test so trees don't pile up across tests.
 */
package app.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.coupons.storage.CouponStore;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.activity.NewLayoutActivityTest;
import timber.log.Timber;

/** Each start of the main screen subscribes the push topic of every favourite's store. */
@RunWith(AppTestRunner.class)
public class StoreTopicSubscriberTest {

    @After
    public void uprootLog() {
        Timber.uprootAll();
    }

    /**
     * Matches the exact message text, so any change in the subscriber's log wording fails this
     * check.
     */
    private static boolean subscribed(String topic) {
        return ShadowLog.getLogsForTag(StoreTopicSubscriber.TAG).stream()
                .anyMatch(l -> l.msg.equals("Subscribing to a new topic: [" + topic + "]"));
    }

    @Test
    public void mainScreenStartSubscribesTheFavouritesStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Timber.plant(new Timber.DebugTree());
        CouponStore.save(app, "Joe's Deli", "Free coffee");

        NewLayoutActivityTest.startMainScreen();
        // Waits up to 100 × 50 ms = 5 s, idling the main looper so posted work runs; "Joe's Deli"
        // is expected as joesdeli, with apostrophe and space dropped.
        for (int i = 0; i < 100 && !subscribed("store_joesdeli"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the topic keeps the allowed characters of the name, lower-cased
        assertTrue(subscribed("store_joesdeli"));
    }
}
