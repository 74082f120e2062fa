/*
 * IntentService that calls BackupManager.performBackup on its worker thread, only for intents
 * carrying a backup_daily extra.
 */
package jalmelia.coupon.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;

import jalmelia.coupon.backup.BackupManager;

public class BackupService extends IntentService {
    public BackupService() {
        super(BackupService.class.getName());
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to restart the service if killed, possibly with a null
        // intent, which onHandleIntent skips.
        return START_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        if (intent.hasExtra("backup_daily")) {
            runBackup();
        }
    }

    private void runBackup() {
        BackupManager.getInstance().performBackup(this);
    }
}
