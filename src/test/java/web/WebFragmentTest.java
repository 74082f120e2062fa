package web;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import jalmelia.coupon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web tab without a page address in the remote config (its default): the tab says there is nothing to show. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    @Test
    public void withoutAnAddressTheTabShowsItsMessage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.content_error).getVisibility());
        assertEquals(View.GONE, fragment.requireView().findViewById(R.id.web_tab_view).getVisibility());
    }
}
