/*
 * Intent service whose onHandleIntent does nothing; onStartCommand returns START_STICKY, so the
 * system may restart it after the process is killed.
 */
package jalmelia.coupon.service;

import android.app.IntentService;
import android.content.Intent;

public class TipOfDayService extends IntentService {
    public TipOfDayService() {
        super(TipOfDayService.class.getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
    }
}
