package app.survey.global;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.banner2.ClickBehaviour;
import app.di.AppComponent;
import jalmelia.coupon.AppTestRunner;

/** The survey banner's action (ClickBehaviour.Empty): with the remote flag at its default (off) no questionnaire opens. */
@RunWith(AppTestRunner.class)
public class GlobalSurveyFeatureTest {

    @Test
    public void bannerActionOpensNothingWhileTheFlagIsOff() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppComponent.from(activity).getClickBehaviorHandler().handleClick(ClickBehaviour.Empty.INSTANCE, activity);
        GlobalSurveyFeature.INSTANCE.showQuestionnaire(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
