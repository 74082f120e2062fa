/*
 * Base IntentService that holds one process-wide partial wake lock while intents are handled.
 * onHandleIntent acquires it, and a subclass calls freeLock when done, which releases the lock,
 * discards it and stops the service. Subclasses call super.onHandleIntent first and supply getTag
 * as the lock tag.
 */
package jalmelia.coupon.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.log.Logger;

public abstract class WakeLockIntentService extends IntentService {

    /**
     * Because the lock is static and volatile, all subclasses share one lock, and it is recreated
     * after each freeLock.
     */
    private static volatile PowerManager.WakeLock lockStatic;

    public WakeLockIntentService(String name) {
        super(name);
    }

    public abstract String getTag();

    public final PowerManager.WakeLock getWakeLock(Context ctx) {

        synchronized (WakeLockIntentService.class) {
            if (lockStatic == null) {
                PowerManager mgr = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

                lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getTag());
                // With reference counting on, the isHeld checks limit it to one acquire and one
                // release, so a single release fully drops the lock.
                lockStatic.setReferenceCounted(true);
            }

            return (lockStatic);
        }
    }

    public void freeLock() {
        synchronized (WakeLockIntentService.class) {
            PowerManager.WakeLock lock = getWakeLock(getApplicationContext());

            try {
                if (lock.isHeld()) {
                    lock.release();
                }
            }
            catch(Exception e) {
                Logger.logException(e);
            }

            // Setting the field to null makes the next acquire create a fresh lock.
            lockStatic = null;
        }

        stopSelf();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        synchronized (WakeLockIntentService.class) {
            PowerManager.WakeLock lock = getWakeLock(getApplicationContext());

            if (!lock.isHeld()) {
                lock.acquire();
            }
        }
    }
}
