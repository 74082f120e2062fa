package surveys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
}
