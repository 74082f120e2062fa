/*
 * Checks SurveyFragment against the backend and GlobalSurveyInteractor against a loader that
 * always fails. The first test lets the fragment load the signed-in user's surveys, then reads the
 * first row of the list. The second builds an interactor from the app's own collaborators, with
 * the survey source swapped for the failing one. It waits until the interactor's surveys subject
 * holds a value, then counts the attempts.
 */
package surveys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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

/** The SURVEYS tab: the signed-in user's open surveys from the backend, and a load that fails. */
@RunWith(AppTestRunner.class)
public class SurveyFragmentTest {

    @Test
    public void showsTheSignedInUsersOpenSurveys() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SurveyFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.content_list);
        // Waits up to 50 rounds of 100 ms, draining the main looper each time, until the list
        // becomes visible, which happens once the load has finished.
        for (int i = 0; i < 50 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is measured and laid out before findViewByPosition(0), which returns null for a
        // row that is not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // the code signs in anonymously itself; the survey that has ended is left out
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Weekend shopping habits", ((TextView) first.findViewById(R.id.coupon_title)).getText().toString());
        // The first survey's earnings are shown as "$1.50".
        assertEquals("$1.50", ((TextView) first.findViewById(R.id.survey_earnings)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.content_error).getVisibility());
    }

    @Test
    public void aFailedLoadIsRetriedTwiceThenGivesNoSurveys() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlobalSurveyInteractor app = AppComponent.from(context).getGlobalSurveyInteractor();
        AtomicInteger attempts = new AtomicInteger();
        // Single.defer builds a new error on each subscription, so every retry increments
        // attempts; the other collaborators are taken from the app's own interactor.
        GlobalSurveyInteractor interactor = new GlobalSurveyInteractor(
                () -> Single.defer(() -> Single.error(new IOException("attempt " + attempts.incrementAndGet()))),
                app.userProfileManager, app.fenmeLioConfigInteractor, context, app.billingService);

        interactor.reload();
        // surveysSubject gets its value only after the load has finished, retries included, so
        // polling for it marks the end of the attempts.
        for (int i = 0; i < 50 && !interactor.surveysSubject.hasValue(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Three attempts: the first load plus two retries, after which the stream carries an empty
        // list rather than an error.
        assertEquals(3, attempts.get());
        assertEquals(0, ((List) interactor.getSurveysStream().blockingFirst()).size());
    }
}
