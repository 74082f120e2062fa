package jalmelia.coupon.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import jalmelia.coupon.AppTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.ScreenWait;
import jalmelia.coupon.adapter.DealAdapter;
import jalmelia.coupon.data.DataQueries;

/** The partner's offers in the carousel fragment: those with a page, and a star that keeps the store as a favourite. */
@RunWith(AppTestRunner.class)
public class CarouselFragmentTest {

    @Test
    public void offersWithAPageAreShownAndTheStarKeepsTheirStore() throws Exception {
        backend.BackendServer.start();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CarouselFragment fragment = new CarouselFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ScreenWait.until(() -> fragment.getView().findViewById(R.id.loading_indicator).getVisibility() != View.VISIBLE);

        ListView list = fragment.getView().findViewById(R.id.list);
        DealAdapter deals = (DealAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // three offers of the kinds asked for; the comedy night has no page and is left out (in shuffled order)
        assertEquals(2, deals.getCount());
        assertEquals(new HashSet<>(Arrays.asList("Pottery class for two", "Two nights in the Catskills")),
                new HashSet<>(Arrays.asList(deals.getDeal(0).getTitle(), deals.getDeal(1).getTitle())));

        int pottery = deals.getDeal(0).getTitle().startsWith("Pottery") ? 0 : 1;
        deals.getView(pottery, null, list).findViewById(R.id.deal_favorite).performClick();
        assertTrue(DataQueries.getNotes(host, false, true).containsKey("clay studio"));
        assertTrue(deals.getDeal(pottery).isFavorited());
    }
}
