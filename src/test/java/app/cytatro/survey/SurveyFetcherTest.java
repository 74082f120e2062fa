/*
 * Each test starts the backend, asks SurveyFetcher for surveys with a fixed token and a given qa
 * flag, panelist id and placement id, then blocks until a callback arrives. The results are
 * checked from the fields the callback fills in.
 */
package app.cytatro.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import java.util.List;

import backend.BackendServer;
import model.StatsItem;

/** The survey panel's native surveys, fetched from the backend stand-in through SurveyTask. */
@RunWith(AppTestRunner.class)
public class SurveyFetcherTest {
    /**
     * JUnit creates a new instance for each test, so these fields start as null and false every
     * time. The success branch sets items, the error branch sets error, and both set done, which
     * ends the wait.
     */
    private List<StatsItem> items;
    private Exception error;
    private boolean done;

    private void fetch(boolean qa, String panelistId, String placementId) throws Exception {
        BackendServer.start();
        new SurveyFetcher().fetchSurveys("token-1", qa, new SurveyFetcher.ResultCallback() {
            public void onError(Exception e) {
                error = e;
                done = true;
            }

            public void onSuccess(List<StatsItem> list) {
                items = list;
                done = true;
            }
        }, "c1", panelistId, placementId);
        // The loop drains the main looper every 20 ms so a callback posted to the main thread can
        // run. After ten seconds it gives up, and the assertion fails with "no answer".
        long end = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", done);
    }

    @Test
    public void placementKeepsItsSurveysInRankOrder() throws Exception {
        fetch(false, "p2", "surveys_tab");
        assertNull(error);
        assertEquals(2, items.size());
        assertEquals("srv-102", items.get(0).getId());
        assertEquals(1, items.get(0).getRank());
        assertEquals(1765846800000L, items.get(0).getTime());
        assertEquals(0.5f, items.get(0).getValue(), 0f);
        assertEquals("srv-101", items.get(1).getId());
    }

    /**
     * With qa set and an empty placement id, the fetch returns the full list of three instead of
     * the two returned for surveys_tab.
     */
    @Test
    public void qaHostWithoutPlacementGivesEverySurvey() throws Exception {
        fetch(true, "p2", "");
        assertNull(error);
        assertEquals(3, items.size());
        assertEquals("srv-103", items.get(2).getId());
    }

    @Test
    public void unknownPanelistFailsWithSurveyException() throws Exception {
        // A panelist the backend does not know makes the fetch end in onError with a
        // SurveyException, so items stays null.
        fetch(false, "nobody", null);
        assertNull(items);
        assertTrue(error instanceof SurveyException);
    }
}
