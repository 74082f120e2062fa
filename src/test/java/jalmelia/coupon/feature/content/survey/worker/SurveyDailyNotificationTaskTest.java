package jalmelia.coupon.feature.content.survey.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.di.AppComponent;
import jalmelia.coupon.activity.ScreenWait;
import jalmelia.coupon.host.EmailLinkSignIn;

/** The daily survey notification: not scheduled while the global survey is off; a run for a signed-in member. */
@RunWith(AppTestRunner.class)
public class SurveyDailyNotificationTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Up before the Application, so that its remote config fetch switches the surveys on. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
    }

    private ListenableWorker.Result run() throws Exception {
        SurveyDailyNotificationTask task = new SurveyDailyNotificationTask(context, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(task::doWork);
        ScreenWait.until(result::isDone);
        return result.get();
    }

    @Test
    public void scheduledWhileTheSurveysAreOnAndARunTellsTheMemberWhatTheOpenSurveysPay() throws Exception {
        // the fetched remote config switches the global survey on: the daily work is enqueued
        ScreenWait.until(() -> SurveyDailyNotificationTask.Companion.isEligible$coupon(context));
        SurveyDailyNotificationTask.Companion.scheduleIfEligible$coupon(context);
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("SurveyDailyNotificationTask").get().get(0).getState());

        EmailLinkSignIn.signIn(context, "jane@mail.example");
        assertEquals(ListenableWorker.Result.success(), run());
        // the two open surveys pay 1.50 and 2.00; the closed one is left out
        Notification shown = shadowOf(AppComponent.from(context).getNotificationManager()).getNotification(50201);
        assertEquals("You can earn $3.50 with today's surveys.", shadowOf(shown).getContentTitle().toString());
        assertEquals("Jane, $3.50 in surveys are open", shadowOf(shown).getBigText().toString());
    }

    @Test
    public void aMemberWhoHasNotAnsweredTheSurveyQuestionnaireGetsNone() throws Exception {
        EmailLinkSignIn.signIn(context, "sam@mail.example");
        assertEquals(ListenableWorker.Result.failure(), run());
    }
}
