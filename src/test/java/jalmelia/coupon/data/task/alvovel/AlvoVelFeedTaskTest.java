/*
 * Exercises two parts of the free-stuff notification code under Robolectric. One test starts
 * AlvoVelFeedNotificationService with the snooze intent, then checks the stored snooze time and
 * the notification manager. The other runs AlvoVelFeedUpdateTask with no feed set up and expects
 * failure and no notification.
 */
package jalmelia.coupon.data.task.alvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.di.AppComponent;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The free-stuff notification: its snooze action, and the update task when no feed is set up. */
@RunWith(AppTestRunner.class)
public class AlvoVelFeedTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void snoozeActionStoresTheTimeAndDismissesTheNotification() {
        NotificationManager manager = AppComponent.from(context).getNotificationManager();
        // A notification is posted first, with id 50100, so its dismissal can be seen.
        manager.notify(50100, new Notification());
        long before = System.currentTimeMillis();

        Robolectric.buildService(AlvoVelFeedNotificationService.class,
                AlvoVelFeedNotificationService.SnoozeIntentFactory.createSnoozeIntent(context)).create().startCommand(0, 1);

        // A snooze time no earlier than the moment taken before the call shows that this call
        // stored it.
        assertTrue(AppComponent.from(context).getAppPreferences().getAlvoVelNotificationSnoozeTime() >= before);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void updateWithoutAConfiguredFeedFailsAndNotifiesNothing() {
        // The executor Runnable::run runs any work on the calling thread; the id is random and
        // there are no tags.
        AlvoVelFeedUpdateTask task = new AlvoVelFeedUpdateTask(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));

        assertEquals(ListenableWorker.Result.failure(), task.doWork());
        assertEquals(0, shadowOf(AppComponent.from(context).getNotificationManager()).size());
    }
}
