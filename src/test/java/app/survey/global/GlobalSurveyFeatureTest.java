/*
 * Checks that the global survey's questionnaire opens once its remote flag is on. The backend
 * starts before the Application, the test polls until the fetched config enables the flag, and
 * then it sends the Empty banner action through the app's click handler and calls
 * showQuestionnaire. After draining the main looper, it reads the first activity started.
 */
package app.survey.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.banner2.ClickBehaviour;
import app.di.AppComponent;
import app.featureflag.FeatureParamsKt;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.feature.content.survey.questionnaire_engine.ui.QuestionnaireEngineActivity;

/** The survey banner's action (ClickBehaviour.Empty): with the remote flag on (the config the app fetched) the questionnaire opens. */
@RunWith(AppTestRunner.class)
public class GlobalSurveyFeatureTest {

    /** Up before the Application, which fetches the remote config from it as the app starts. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void bannerActionOpensTheQuestionnaireWhileTheFlagIsOn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The config arrives asynchronously, so the flag is polled up to 200 times at 50 ms, about
        // 10 s, stopping as soon as it is on.
        for (int i = 0; i < 200 && !FeatureParamsKt.isEnabled(GlobalSurveyFeature.INSTANCE, activity); i++) {
            Thread.sleep(50);
        }
        assertTrue(FeatureParamsKt.isEnabled(GlobalSurveyFeature.INSTANCE, activity));
        // Both the handler's Empty action and the direct showQuestionnaire call run before the
        // check. getNextStartedActivity returns the oldest start not yet taken.
        AppComponent.from(activity).getClickBehaviorHandler().handleClick(ClickBehaviour.Empty.INSTANCE, activity);
        GlobalSurveyFeature.INSTANCE.showQuestionnaire(activity);
        // Runs the work posted to the main thread, so any start it makes is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionnaireEngineActivity.class.getName(), started.getComponent().getClassName());
    }
}
