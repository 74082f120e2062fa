package com.ixtaren.internal.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import pilgrim.PilgrimEngine;

/**
 * The visit-detection SDK's daily workers, scheduled by its engine and run by WorkManager with the engine's worker
 * factory: the heartbeat is kept and the day's run succeeds without the SDK's server; the unsent report is tried again.
 */
@RunWith(AppTestRunner.class)
public class PilgrimWorkersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WorkManagerImpl appWorkManager = WorkManagerImpl.getInstance();

    @After
    public void restoreWorkManager() {
        WorkManagerImpl.setDelegate(appWorkManager);
    }

    @Test
    public void theEngineSchedulesItsDailyWorkersAndEachRunsOnce() throws Exception {
        PilgrimEngine engine = new PilgrimEngine(context);
        // the app's WorkManager as the SDK asks for it: with the engine's worker factory; here its work runs at once
        Configuration configuration = new Configuration.Builder().setWorkerFactory(engine.getWorkerFactory())
                .setDefaultProcessName(android.app.Application.getProcessName())
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));

        long before = System.currentTimeMillis();
        engine.start(context);
        shadowOf(Looper.getMainLooper()).idle();

        WorkInfo stillSailing = WorkManager.getInstance(context).getWorkInfosForUniqueWork(PilgrimEngine.STILL_SAILING_WORK).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, stillSailing.getState());
        assertEquals(0, stillSailing.getRunAttemptCount());
        assertTrue(context.getSharedPreferences("pilgrim_sdk", Context.MODE_PRIVATE).getLong("last_heartbeat", 0) >= before);

        WorkInfo report = WorkManager.getInstance(context).getWorkInfosForUniqueWork(PilgrimEngine.DAILY_REPORT_WORK).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, report.getState());
        assertEquals(1, report.getRunAttemptCount());
    }
}
