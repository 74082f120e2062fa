/*
 * Shows the leaderboard sheet over a bare Robolectric activity, with the local test BackendServer
 * supplying members, and checks what it renders once loading ends. The loader view turning GONE is
 * taken as the signal that the backend answer has been bound.
 */
package app.list.numbered;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import jalmelia.coupon.R;
import jalmelia.coupon.ViewTexts;
import jalmelia.coupon.activity.ScreenWait;

/** The rewards leaderboard sheet: the backend's ranked members, numbered, and who leads. */
@RunWith(AppTestRunner.class)
public class LeaderboardFragmentTest {

    @Test
    public void rankedMembersAreNumberedAndTheLeaderNamed() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LeaderboardFragment sheet = new LeaderboardFragment();
        sheet.show(host.getSupportFragmentManager(), "leaderboard");
        // Polls until the view exists and the loader is hidden; asserting earlier would see an
        // empty list and the default title.
        ScreenWait.until(() -> sheet.getView() != null && sheet.getView().findViewById(R.id.leaderboard_loader).getVisibility() == View.GONE);

        RecyclerView list = sheet.getView().findViewById(R.id.leaderboard_list);
        // the member without points has no place
        assertEquals(2, list.getAdapter().getItemCount());
        // ViewTexts.texts joins each row's texts with '|': rank, name and formatted points per
        // member, in rank order.
        assertEquals("1|Jane D.|1,250 points|2|Sam R.|980 points|", ViewTexts.texts(list));
        assertEquals("Jane D. is in the lead", ((TextView) sheet.getView().findViewById(R.id.coupon_title)).getText().toString());
    }
}
