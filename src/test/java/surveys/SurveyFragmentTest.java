package surveys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.di.AppComponent;
import app.survey.global.GlobalSurveyInteractor;
import io.reactivex.rxjava3.core.Single;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;

/** The SURVEYS tab: with no signed-in user the survey load fails and the tab says there are none. */
@RunWith(AppTestRunner.class)
public class SurveyFragmentTest {

    @Test
    public void showsNoSurveysWhenTheLoadFails() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SurveyFragment()).commitNow();
        TextView empty = host.findViewById(R.id.content_error);
        for (int i = 0; i < 50 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(host.getString(R.string.surveys_empty), empty.getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.content_list).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.content_loading).getVisibility());
    }

    @Test
    public void aFailedLoadIsRetriedTwiceThenGivesNoSurveys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlobalSurveyInteractor app = AppComponent.from(context).getGlobalSurveyInteractor();
        AtomicInteger attempts = new AtomicInteger();
        GlobalSurveyInteractor interactor = new GlobalSurveyInteractor(
                () -> Single.defer(() -> Single.error(new IOException("attempt " + attempts.incrementAndGet()))),
                app.userProfileManager, app.fenmeLioConfigInteractor, context, app.billingService);

        interactor.reload();
        for (int i = 0; i < 50 && !interactor.surveysSubject.hasValue(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, attempts.get());
        assertEquals(0, ((List) interactor.getSurveysStream().blockingFirst()).size());
    }
}
