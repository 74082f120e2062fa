/*
 * Stores two notes, one expiring a day after now and one a day before, then opens favourites and
 * waits for the list's adapter before counting. Only the unexpired note may be listed.
 */
package jalmelia.coupon.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.data.CouponUtils;
import jalmelia.coupon.R;

/** Favourites: the saved notes that have not expired yet. */
@RunWith(AppTestRunner.class)
public class FavoritesActivityTest {

    @Test
    public void listsTheNotesThatHaveNotExpired() {
        long now = System.currentTimeMillis();
        // 86400000 ms is one day, so this note expires tomorrow and the next one expired
        // yesterday.
        CouponUtils.insertNote(RuntimeEnvironment.getApplication(), "Cereal", "$1 off two boxes", new Date(now + 86400000L));
        CouponUtils.insertNote(RuntimeEnvironment.getApplication(), "Milk", "expired", new Date(now - 86400000L));

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The adapter may not be set right after setup, so ScreenWait.until polls until it is,
        // before its count is read.
        ScreenWait.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
