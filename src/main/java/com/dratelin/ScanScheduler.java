package com.dratelin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dratelin.services.BeaconMonitoringService;
import com.dratelin.services.BeaconRangingService;
import com.dratelin.services.SetupIntentService;

/**
 * Starts and stops beacon scanning. Starting runs the setup now and once a day after (an inexact
 * repeating alarm; the setup refreshes the config and starts monitoring). Postponing stops the
 * scanning services until the next start (Bluetooth is off); the daily setup stays scheduled.
 * Shutting down also cancels the daily setup.
 */
public final class ScanScheduler {

    private static ScanScheduler instance;

    private final Context context;

    private ScanScheduler(Context context) {
        this.context = context;
    }

    public static synchronized ScanScheduler getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ScanScheduler(context.getApplicationContext());
        }
        return instance;
    }

    private PendingIntent setupIntent() {
        Intent intent = new Intent(context, SetupIntentService.class);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startScan() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, setupIntent());
        context.startService(new Intent(context, SetupIntentService.class));
    }

    public void postponeScan() {
        context.stopService(new Intent(context, BeaconRangingService.class));
        context.stopService(new Intent(context, BeaconMonitoringService.class));
    }

    public void shutdown() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(setupIntent());
        postponeScan();
    }
}
