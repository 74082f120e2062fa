/*
 * Sends one UserEvent through UserEventService into an Analytics instance whose only tracker
 * collects the events it receives. Sending is lazy: nothing is logged until the returned
 * Completable is subscribed, here by await(). The delivered event's type and parameter map are
 * then compared field by field.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;

import app.analytics3.Analytics;
import jalmelia.coupon.domain.model.promo.UserEvent;
import jalmelia.coupon.model.Event;

/** A user event (the feed's like) reaches the analytics trackers when sent, with what it carries. */
@RunWith(AppTestRunner.class)
public class UserEventServiceTest {

    @Test
    public void sendLogsTheEventWhenSubscribedLeavingOutMissingValues() {
        final List<Event> events = new ArrayList<>();
        Analytics analytics = new Analytics();
        // Only onEvent records anything; the logging callbacks are left empty.
        analytics.addTracker(new Analytics.AnalyticsTracker() {
            @Override public void logMessage(String tag, String message) {}
            @Override public void logScreen(String screenName) {}
            @Override public void onEvent(Event event) { events.add(event); }
        });
        UserEventService service = new UserEventService(analytics);

        rx.Completable sending = service.send(new UserEvent("u1", "like", "d7", null, "Acme", Arrays.asList("food", "pizza")));
        // Calling send alone delivers nothing.
        assertEquals(0, events.size());
        // await() subscribes and blocks until the Completable completes, so the event has been
        // logged by the next line.
        sending.await();

        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals("like", event.getType());
        assertEquals("u1", event.getParams().get("user_id"));
        assertEquals("d7", event.getParams().get("product_id"));
        assertEquals("Acme", event.getParams().get("store_name"));
        // The tag list arrives as a single comma-joined string.
        assertEquals("food,pizza", event.getParams().get("tags"));
        // The event was created with a null value, and no advertiser_id key is added for it.
        assertFalse(event.getParams().containsKey("advertiser_id"));
    }
}
