/*
 * Calls CalendarEventHelper.addDealToCalendar with a built Deal and reads what it wrote from
 * Robolectric's shadow content resolver. The note insert is expected at once, but the calendar
 * event may come later. So inserted polls the recorded inserts for a URI until a deadline.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import jalmelia.coupon.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.NotesContract;
import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.Merchant;

/**
 * Calendar reminders: a deal saved to the calendar becomes a note, and a deal with an end date
 * also gets a calendar event the day before it ends.
 */
@RunWith(AppTestRunner.class)
public class CalendarEventHelperTest {

    @Test
    public void dealWithAnEndDateBecomesANoteAndAnEventTheDayBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Calendar permissions are granted only here; the second test grants none.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Calendar ends = Calendar.getInstance();
        // An end date 40 days ahead, so the event is expected on day 39.
        ends.add(Calendar.DAY_OF_MONTH, 40);
        Deal deal = new Deal();
        deal.setTitle("Two pizzas for $10");
        deal.setDescription("Any size");
        deal.setUrl("https://deals.example/pizza");
        Merchant merchant = new Merchant();
        merchant.setName("Pizza Place");
        deal.setMerchant(merchant);
        deal.setEndsAt(ends.getTime());

        CalendarEventHelper.addDealToCalendar(app, deal);

        // A wait of 0: the note must already be there, and the helper still checks once.
        ContentValues note = inserted(NotesContract.CONTENT_URI, 0);
        assertEquals("Pizza Place", note.getAsString("title"));
        // The note text is the description, a blank line, then the deal address; the title is the
        // merchant's name.
        assertEquals("Any size\n\nhttps://deals.example/pizza", note.getAsString("note"));

        // Up to five seconds for the event, which may be inserted later.
        ContentValues event = inserted(CalendarContract.Events.CONTENT_URI, 5000);
        assertEquals("Pizza Place: Two pizzas for $10", event.getAsString(CalendarContract.Events.TITLE));
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(event.getAsLong(CalendarContract.Events.DTSTART)));
        Calendar dayBefore = (Calendar) ends.clone();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        // Only the month and day are compared, not the time of day.
        assertEquals(dayBefore.get(Calendar.MONTH), start.get(Calendar.MONTH));
        assertEquals(dayBefore.get(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void grouponLinksAreWrappedAndADealWithoutMerchantOrEndIsOnlyANote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Deal deal = new Deal();
        deal.setTitle("Spa day");
        deal.setDescription("Massage");
        deal.setUrl("https://www.groupon.example/spa");

        CalendarEventHelper.addDealToCalendar(app, deal);

        ContentValues note = inserted(NotesContract.CONTENT_URI, 0);
        // Without a merchant the note takes the deal's title.
        assertEquals("Spa day", note.getAsString("title"));
        // The groupon address is replaced by a click link that ends with the original address,
        // URI-encoded, as its url parameter.
        assertTrue(note.getAsString("note").startsWith("Massage\n\nhttps://www.dpbolvw.net/click-"));
        assertTrue(note.getAsString("note").endsWith("?url=" + Uri.encode("https://www.groupon.example/spa")));
        // After a short wait the note is still the only insert: no end date, no event.
        Thread.sleep(200);
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    /**
     * Returns the values of the first recorded insert into uri. The do-while checks at least once,
     * so a wait of 0 still looks (and sleeps 20 ms) before the AssertionError.
     */
    private static ContentValues inserted(Uri uri, long waitMs) throws InterruptedException {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        long end = System.currentTimeMillis() + waitMs;
        do {
            List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
            for (ShadowContentResolver.InsertStatement insert : inserts) {
                if (insert.getUri().equals(uri)) return insert.getContentValues();
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("nothing inserted into " + uri);
    }
}
