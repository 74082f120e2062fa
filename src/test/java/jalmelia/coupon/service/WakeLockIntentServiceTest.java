package jalmelia.coupon.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

/** The wake lock that the base of the daily-notification and keyword services holds while handling. */
@RunWith(AppTestRunner.class)
public class WakeLockIntentServiceTest {
    /** The smallest subclass: the services that extend the base add their own handling after super. */
    public static class Worker extends WakeLockIntentService {
        public Worker() {
            super("Worker");
        }

        @Override
        public String getTag() {
            return "coupon:worker";
        }
    }

    @Test
    public void lockHeldWhileHandlingReleasedAndRenewedByFreeLock() {
        Worker service = Robolectric.buildService(Worker.class).create().get();
        service.onHandleIntent(new Intent());
        PowerManager.WakeLock lock = service.getWakeLock(service);
        assertTrue(lock.isHeld());

        // A second intent while held does not acquire again, so one release frees it.
        service.onHandleIntent(new Intent());
        service.freeLock();
        assertFalse(lock.isHeld());
        assertNotSame(lock, service.getWakeLock(service));
    }

    @Test
    public void lockSharedBySubclassInstances() {
        Worker a = Robolectric.buildService(Worker.class).create().get();
        Worker b = Robolectric.buildService(Worker.class).create().get();
        assertSame(a.getWakeLock(a), b.getWakeLock(b));
        a.freeLock();
    }
}
