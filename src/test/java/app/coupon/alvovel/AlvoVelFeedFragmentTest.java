package app.coupon.alvovel;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Free Stuff tab before any feed is set up: the set-up prompt, no item list. */
@RunWith(RobolectricTestRunner.class)
public class AlvoVelFeedFragmentTest {
    @Test
    public void withoutAFeedTheTabAsksToSetOneUp() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        // The stored feed set-up is read off the main thread; its answer comes back to it.
        for (int i = 0; i < 50 && view.findViewById(R.id.link_prompt).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.link_prompt).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.step_1_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.swipe_refresh).getVisibility());
    }
}
