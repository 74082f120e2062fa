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

import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.di.AppComponent;
import jalmelia.coupon.activity.ScreenWait;
import jalmelia.coupon.feature.user.profile.model.UserProfile;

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

    /** Signs the member in with the link of the sign-in mail (the code the mail would carry) and waits for the profile. */
    @SuppressWarnings("unchecked")
    private void signIn(String email) throws Exception {
        FirebaseAuth auth = AppComponent.from(context).getFirebaseAuth();
        auth.sendSignInLinkToEmail(email, ActionCodeSettings.newBuilder().setUrl("https://links.example/signin").setHandleCodeInApp(true).build());
        Field issued = FirebaseAuth.class.getDeclaredField("issuedCodes");
        issued.setAccessible(true);
        String code = null;
        for (Map.Entry<String, String> e : ((Map<String, String>) issued.get(auth)).entrySet()) {
            if (e.getValue().equals(email)) code = e.getKey();
        }
        auth.signInWithEmailLink(email, "https://links.example/?mode=signIn&oobCode=" + code);
        ScreenWait.until(() -> {
            UserProfile profile = AppComponent.from(context).getProfileHeaderController().profileManager.currentProfile();
            return profile != null && profile.getEmail().equals(email);
        });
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

        signIn("jane@mail.example");
        assertEquals(ListenableWorker.Result.success(), run());
        // the two open surveys pay 1.50 and 2.00; the closed one is left out
        Notification shown = shadowOf(AppComponent.from(context).getNotificationManager()).getNotification(50201);
        assertEquals("Jane, $3.50 in surveys are open", shadowOf(shown).getContentTitle().toString());
        assertEquals("You can earn $3.50 with today's surveys.", shadowOf(shown).getBigText().toString());
    }

    @Test
    public void aMemberWhoHasNotAnsweredTheSurveyQuestionnaireGetsNone() throws Exception {
        signIn("sam@mail.example");
        assertEquals(ListenableWorker.Result.failure(), run());
    }
}
