/*
 * Saves a deal as a note row through the content resolver and, when the deal has an end date,
 * schedules a reminder for that date. The note text is the description followed by the deal URL,
 * with URLs that pass the substring test placed behind a fixed redirect prefix; the title falls
 * back from merchant name to deal title. The insert always runs first, and a deal without an end
 * date gets only the note.
 */
package app.calendar;

import app.data.NotesContract;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.log.ReminderScheduler;

import java.util.Calendar;

import jalmelia.coupon.model.Deal;

public abstract class CalendarEventHelper {
    public static void addDealToCalendar(Context ctx, Deal deal) {
        ContentValues values = new ContentValues();

        // A null or empty URL puts no note key at all, so the inserted row then carries only the
        // title.
        if (deal.getUrl() != null &&
            deal.getUrl().length() > 0 &&
            deal.getUrl().contains("groupon")) {

            // Uri.encode percent-escapes the whole deal URL, so its own slashes, question marks
            // and ampersands stay inside the one url query value.
            values.put("note", deal.getDescription() + "\n\n" + "https://www.dpbolvw.net/click-YOUR_PUBLISHER_ID-YOUR_AD_ID?url=" + Uri.encode(deal.getUrl()));
        } else if (deal.getUrl() != null && deal.getUrl().length() > 0) {
            values.put("note", deal.getDescription() + "\n\n" + deal.getUrl());
        }

        // The merchant name wins when a merchant is set; otherwise the deal title is used, the
        // same fallback later passed to the reminder as storeName.
        values.put("title", deal.getMerchant() == null ? deal.getTitle() : deal.getMerchant().getName());

        ctx.getContentResolver().insert(NotesContract.CONTENT_URI, values);

        // Without an end date the method stops after the insert and schedules nothing.
        if (deal.getEndsAt() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(deal.getEndsAt());
            String storeName = deal.getMerchant() == null ? deal.getTitle() : deal.getMerchant().getName();
            // Date.getMonth() counts from 0, like Calendar.MONTH; addReminder takes the month
            // counted from 1, as DAY_OF_MONTH counts days. An end date of 5 March passes month 3
            // and day 5.
            ReminderScheduler.addReminder(ctx,
                                          deal.getEndsAt().getMonth() + 1,
                                          calendar.get(Calendar.DAY_OF_MONTH),
                                          storeName,
                                          deal.getTitle());
        }
    }
}
