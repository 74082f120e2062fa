/*
 * Checks that a deal opened in the details screen later appears in a freshly added RecentFragment.
 * Both screens run under Robolectric against the local backend, and the main looper is drained
 * after each step so that work posted back to it finishes before the view is read.
 */
package recent;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import jalmelia.coupon.AppTestRunner;
import jalmelia.coupon.activity.NewLayoutActivity;
import jalmelia.coupon.activity.NewLayoutDetailsSecondActivity;
import jalmelia.coupon.model.Deal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import static jalmelia.coupon.ViewTexts.shownTexts;

/** A deal opened in the details screen shows up in the Recent tab. */
@RunWith(AppTestRunner.class)
public class RecentFragmentTest {

    @Test
    public void openedDealShowsInRecentTab() throws Exception {
        // Starts the backend before any activity so the app's requests have something to answer
        // them.
        backend.BackendServer.start();
        // The deal is built from JSON with Gson, carrying only the fields the Recent row needs:
        // name, title, link and merchant name.
        Deal deal = new Gson().fromJson("{\"id\":\"d2\",\"name\":\"Pizza night\",\"title\":\"Second pizza free\","
                + "\"dealUrl\":\"https://deals.example/d/2\",\"merchant\":{\"name\":\"Pizza Corner\"}}", Deal.class);
        // The details screen receives the deal as a Parcelable extra named "deal"; opening it
        // should be what records the deal.
        Robolectric.buildActivity(NewLayoutDetailsSecondActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewLayoutDetailsSecondActivity.class).putExtra("deal", (Parcelable) deal)).setup();
        idle();

        NewLayoutActivity host = Robolectric.buildActivity(NewLayoutActivity.class).setup().get();
        RecentFragment recent = new RecentFragment();
        // commitNow adds the fragment synchronously, so recent.getView() is not null on the
        // following lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        idle();
        View view = recent.getView();
        // A RecyclerView creates no rows until it has been measured and laid out, so without this
        // shownTexts would find no deal text.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 900);

        String shown = shownTexts(view);
        // Expects the deal's name directly followed by its merchant name in the text shownTexts
        // returns; the full text is the failure message.
        assertTrue(shown, shown.contains("Pizza night|Pizza Corner|"));
    }

    /**
     * Twenty rounds of draining the main looper and sleeping 100 ms give background work about two
     * seconds to post its results.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }
}
