/*
 * Runs the near-places presenter against a view that records each call and a finder lambda that
 * returns a given Single. It asserts the exact sequence of view calls for a successful load, and
 * the empty state chosen for an empty result or an error. load drives a single cycle: it attaches
 * the view, starts the presenter, then idles the main looper until loading stops.
 */
package nearplaces;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import jalmelia.coupon.R;
import rx.Single;

/** The near-places load: the stores found around the point, else an empty or error state. */
@RunWith(AppTestRunner.class)
public class DefaultNearPlacesPresenterTest {

    /**
     * Records every view call in order as a short string; showStores also keeps the items so their
     * count can be checked.
     */
    static class RecordingView implements NearPlacesView {
        final List<String> calls = new ArrayList<>();
        Collection stores;

        @Override public void showStores(Collection items) { stores = items; calls.add("stores"); }
        @Override public void setEmptyState(int icon, int title, int subtitle) { calls.add("empty:" + title); }
        @Override public void setEmptyStateVisible(boolean visible) { calls.add("emptyVisible:" + visible); }
        @Override public void setLoadingIndicatorVisible(boolean visible) { calls.add("loading:" + visible); }
        @Override public void setContentVisible(boolean visible) { calls.add("content:" + visible); }
    }

    /**
     * Each call uses a new presenter and view; asked receives the arguments the finder was called
     * with.
     */
    private RecordingView load(Single result, String[] asked) {
        RecordingView view = new RecordingView();
        DefaultNearPlacesPresenter presenter = new DefaultNearPlacesPresenter(40.7, -74.0, "Target",
                (name, lat, lng) -> { asked[0] = name + "@" + lat + "," + lng; return result; });
        presenter.attachView(view);
        presenter.onStart();
        long until = System.currentTimeMillis() + 5000;
        // Keeps idling the main looper until the view reports loading:false, giving up after 5
        // seconds so a stuck load fails the assertions instead of hanging the test.
        while (!view.calls.contains("loading:false") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    @Test
    public void storesAroundThePointAreShown() {
        String[] asked = new String[1];
        RecordingView view = load(Single.just(Arrays.asList("a", "b")), asked);
        // The doubles print as 40.7 and -74.0, so the finder got the presenter's name and point
        // unchanged.
        assertEquals("Target@40.7,-74.0", asked[0]);
        assertEquals(2, view.stores.size());
        // On success the empty state is hidden first, and loading is turned off before the stores
        // are shown and the content made visible.
        assertEquals(Arrays.asList("emptyVisible:false", "loading:true", "loading:false", "stores", "content:true"), view.calls);
    }

    @Test
    public void noStoresOrAFailedLoadShowTheirEmptyState() {
        RecordingView empty = load(Single.just(Collections.emptyList()), new String[1]);
        // setEmptyState records the title's resource id, so the empty and error cases are told
        // apart by their string ids.
        assertEquals(true, empty.calls.contains("empty:" + R.string.near_places_empty));
        assertEquals("emptyVisible:true", empty.calls.get(empty.calls.size() - 1));

        // A failed Single ends the same way as an empty result, with the empty state shown last,
        // but with the error title.
        RecordingView failed = load(Single.error(new RuntimeException("offline")), new String[1]);
        assertEquals(true, failed.calls.contains("empty:" + R.string.near_places_error));
        assertEquals("emptyVisible:true", failed.calls.get(failed.calls.size() - 1));
    }
}
