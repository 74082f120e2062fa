/*
 * Starts the backend and hosts DynamicContentFragment in NewLayoutActivity, pointing it at a
 * sweepstakes content address with its schema name and version. The list fills asynchronously, so
 * the test polls it while idling the main looper. It then lays the list out at a fixed size, reads
 * its texts in order, and taps a row to check the view intent that gets started.
 */
package dynamiccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.feature.content.dynamiccontent.model.DynamicContentSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import static jalmelia.coupon.ViewTexts.shownTexts;

/** The sweepstakes tab: the running sweepstakes of its content address; a tap opens the entry's page. */
@RunWith(AppTestRunner.class)
public class DynamicContentFragmentTest {

    @Test
    public void sweepstakesTabListsTheRunningOnes() throws Exception {
        backend.BackendServer.start();
        NewLayoutActivity host = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        DynamicContentFragment tab = DynamicContentFragment.Companion.newInstance(
                new DynamicContentSource("https://cdn.example/sweepstakes.json", new DynamicContentSource.Schema("sweepstakes", 1)));
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView list = tab.getView().findViewById(R.id.content_list);
        // The load completes off the test thread and is delivered through the main looper. The
        // loop idles the looper every 20 ms for up to 10 seconds, until the adapter has items.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Exact 480 by 1600 specs lay the rows out, so they exist as children for shownTexts and
        // the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);

        // Texts appear in layout order, with a "|" after each one. Both sweepstakes are shown,
        // each as a title followed by its description.
        assertEquals("Win a Year of Groceries|Enter daily until the draw|Weekend Getaway for Two|One entry per person|", shownTexts(list));
        // Child 1 is expected to be the getaway row, whose tap should open its page with
        // ACTION_VIEW.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://deals.example/sweepstakes/getaway", opened.getDataString());
    }
}
