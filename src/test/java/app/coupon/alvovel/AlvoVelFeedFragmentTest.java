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
    public void withoutAFeedTheTabAsksToSetOneUp() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AlvoVelFeedFragment fragment = new AlvoVelFeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        View view = fragment.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.link_prompt).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.step_1_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.swipe_refresh).getVisibility());
    }
}
