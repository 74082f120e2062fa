/*
 * Starts the local backend server, launches CarouselActivity through its own static start from a
 * bare host Activity, and waits until the loading indicator is no longer visible before checking
 * the screen. One test lists the deals near a Manhattan fix, opens the first in
 * DealDetailsActivity and marks it a favorite, which is then read back from the database. The
 * other asks for a list URL the backend doesn't serve and expects the empty state in place of the
 * list.
 */
package jalmelia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvavio.data.DatabaseHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import jalmelia.coupon.host.ShadowFusedLocationProviderClient;
import jalmelia.coupon.activity.ScreenWait;
import jalmelia.coupon.activity.nearby.DealDetailsActivity;
import jalmelia.coupon.adapter.DealAdapter;

/** The deals carousel near the user, a deal's details opened from it, and a list that can't be had. */
@RunWith(AppTestRunner.class)
public class CarouselActivityTest {

    /**
     * Builds the carousel from the intent that CarouselActivity.start fires on a throwaway host,
     * so its extras are the ones a real caller sets; a null url leaves the carousel on its default
     * list. It returns only once ScreenWait sees the loading indicator leave VISIBLE.
     */
    private static CarouselActivity startCarousel(String url) throws Exception {
        backend.BackendServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselActivity.start(host, url, "Near you");
        CarouselActivity carousel = Robolectric.buildActivity(CarouselActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ScreenWait.until(() -> carousel.findViewById(R.id.loading_indicator).getVisibility() != View.VISIBLE);
        return carousel;
    }

    @Test
    public void dealsNearTheUserListAndTheFirstOpensItsDetailsWhereItBecomesAFavorite() throws Exception {
        // the device's last fix, in Manhattan
        ShadowFusedLocationProviderClient.geoFix(40.7359, -73.9911);

        CarouselActivity carousel = startCarousel(null);
        ListView list = carousel.findViewById(R.id.list);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // DealAdapter's count leaves the headers out.
        DealAdapter deals = (DealAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // the two deals of New York, nearest first; the one in Boston is too far
        assertEquals(2, deals.getCount());
        assertEquals("Corner Bistro", deals.getDeal(0).getTitle());
        assertEquals("City Spa", deals.getDeal(1).getTitle());

        // Robolectric only records the started intent, so the test builds DealDetailsActivity from
        // it by hand.
        carousel.findViewById(R.id.details).performClick();
        Intent opened = shadowOf(carousel).getNextStartedActivity();
        DealDetailsActivity details = Robolectric.buildActivity(DealDetailsActivity.class, opened).setup().get();
        assertEquals("Corner Bistro", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("$29", ((TextView) details.findViewById(R.id.price)).getText().toString());
        details.findViewById(R.id.favorite_button).performClick();
        // The favorite must be persisted: it is read back through the DAO, keyed by deal title.
        assertTrue(DatabaseHelperFactory.getHelper(details).getDealDAO().getDealsByTitle().get("Corner Bistro").isFavorited());
    }

    @Test
    public void aListTheBackendDoesNotHaveShowsTheEmptyState() throws Exception {
        // The backend has no list at this path; the failed load must still end loading, show the
        // empty container and hide the list.
        CarouselActivity carousel = startCarousel("https://deals.example/no_such_list.php");
        assertEquals(View.VISIBLE, carousel.findViewById(R.id.empty_list_container).getVisibility());
        assertEquals(View.GONE, carousel.findViewById(R.id.list).getVisibility());
    }
}
