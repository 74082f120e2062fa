/*
 * Adds a calendar event with a 30-minute reminder for a coupon offer date through the Android
 * calendar provider. addEventInBackground starts a thread that runs addEvent, which takes the
 * fixed calendar id and calls insertEvent; when that returns a non-zero event id, it passes the id
 * to insertReminder. Zero stands for failure at each step, calendar permission is checked before
 * each insert, and errors are logged instead of thrown. The event title, description and location
 * carry the minimum spend, expiry text and voucher code. getAccountEmail is a separate helper
 * outside this path.
 */
package app.coupons.storage;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;
import android.util.Patterns;

import app.log.Logger;
import app.log.PermissionUtils;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class CalendarReminders {

    public static final String TAG = "l";

    /**
     * Holds the application context so the background thread does not keep a reference to a
     * shorter-lived context.
     */
    public Context context;

    public CalendarReminders(Context ctx) {
        this.context = ctx.getApplicationContext();
    }

    /**
     * Returns the first device account name matching the email address pattern, or null when
     * GET_ACCOUNTS is not granted or no name matches.
     */
    public static String getAccountEmail(Context ctx) {
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        final int permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.GET_ACCOUNTS);
        if(permission == PackageManager.PERMISSION_GRANTED) {
            final Account[] accounts = AccountManager.get(ctx).getAccounts();
            for (Account account : accounts) {
                if(emailPattern.matcher(account.name).matches()) {
                    String possibleEmail = account.name;
                    if(!TextUtils.isEmpty(possibleEmail)) {
                        return possibleEmail;
                    }
                }
            }
        }
        return null;
    }

    /**
     * month is zero-based like Calendar.MONTH because insertEvent passes it to Calendar.set. The
     * thread is not tracked and addEvent logs every exception, so callers get no result.
     */
    public void addEventInBackground(final int month, int dayOfMonth, final String minSpend, final String expDate, final String voucherCode) {
        new Thread(() -> CalendarReminders.this.addEvent(month, dayOfMonth, minSpend, expDate, voucherCode)).start();
    }

    public final long getCalendarId() {
        // Uses a fixed calendar id
        return 1;
    }

    public final long insertEvent(long calendarId, int month, int day, String minSpend, String expDate, String voucherCode) {
        if (calendarId == 0) {
            return 0;
        }

        if (!PermissionUtils.hasCalendarPermission(context)) {
            return 0;
        }

        int currentDay = 0;
        int currentMonth = 0;
        int currentYear = 0;

        Logger.debug("info", "insertEventTo month: " + month);

        currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // The same month keeps the current year whatever the day; for example, with now in
        // November (10) and month 2, the event goes into next year.
        int actualYear = currentYear;

        // A month before the current one falls into next year
        if (currentMonth > month) {
            actualYear = currentYear + 1;
        }

        Calendar beginTime = Calendar.getInstance();

        // Hour and minute come from the current time, and seconds and milliseconds keep their
        // current values because set does not change them.
        beginTime.set(actualYear, month, day, beginTime.get(Calendar.HOUR_OF_DAY), beginTime.get(Calendar.MINUTE));

        int daysBetweenDates = 0;

        Calendar now = Calendar.getInstance();

        // Calculate time difference
        long diff = (beginTime.getTimeInMillis() - now.getTimeInMillis());

        int i = 1000;
        int j = 3600;
        int k = 24;
        // 1000 * 3600 * 24 = 86,400,000 ms per day, which fits in an int. The difference is
        // rounded to the nearest whole day, so 0.99 days gives 1 and −0.4 days gives 0.
        int milliseconds = i * j;

        // Days till we reach offer
        daysBetweenDates = (int) Math.round((double) diff / (milliseconds * k));

        // Offer is today: the start becomes four hours from now, so 10:15 becomes 14:15. Month and
        // day are copied from the shifted time, so a shift past midnight moves to the next day,
        // while the year set earlier stays.
        if (month == currentMonth && currentDay == day) {
            // Today

            // Add 4 hours
            now.add(Calendar.HOUR_OF_DAY, 4);

            // Update time
            beginTime.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            beginTime.set(Calendar.MONTH, now.get(Calendar.MONTH));
            beginTime.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
        } else {
            boolean overlap = false;

            // diff is rounded to whole days, so anything from 0.5 to just under 1.5 days ahead
            // counts as tomorrow; the start is then set to the same hour one day from now.
            if (daysBetweenDates == 1) {
                // Offer starts tomorrow
                overlap = true;

                now.add(Calendar.DAY_OF_MONTH, 1);
                beginTime.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
                beginTime.set(Calendar.MONTH, now.get(Calendar.MONTH));
                beginTime.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
            }

            // Any other offer date has its start moved one day earlier; an offer on the 20th seen
            // on the 10th gives an event on the 19th at the current hour and minute.
            if(!overlap) {
                // Just show the event a day ahead
                beginTime.add(Calendar.DAY_OF_MONTH, -1);
            }
        }

        Calendar endTime = Calendar.getInstance();
        // Ends one hour after the start. Hour 23 + 1 rolls into the next day because Calendar is
        // lenient. The year is always that of the start.
        endTime.set(beginTime.get(Calendar.YEAR), beginTime.get(Calendar.MONTH), beginTime.get(Calendar.DAY_OF_MONTH), beginTime.get(Calendar.HOUR_OF_DAY) + 1, beginTime.get(Calendar.MINUTE));

        Logger.debug(TAG, "month: " + beginTime.get(Calendar.MONTH));
        Logger.debug(TAG, "day: " + beginTime.get(Calendar.DAY_OF_MONTH));

        ContentValues values = new ContentValues();

        // Set the date and time in the event
        values.put(Events.DTSTART, beginTime.getTimeInMillis());
        values.put(Events.DTEND, endTime.getTimeInMillis());
        values.put(Events.TITLE, minSpend);
        values.put(Events.DESCRIPTION, expDate);
        values.put(Events.CALENDAR_ID, calendarId);
        // Event times are interpreted in the device's default time zone.
        values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(Events.EVENT_LOCATION, voucherCode);

        try {
            Uri uri = this.context.getContentResolver().insert(Events.CONTENT_URI, values);
            // The new event id is the last segment of the returned URI, and a null URI gives 0. A
            // non-numeric segment would throw NumberFormatException, which addEvent catches.
            return (uri == null) ? 0 : Long.parseLong(uri.getLastPathSegment());
        } catch(SecurityException e) {
            Logger.logException(e);
            return 0;
        }
    }

    public final void insertReminder(long eventId) {
        if (!PermissionUtils.hasCalendarPermission(context)) {
            return;
        }

        ContentValues values = new ContentValues();

        // Minutes before event we should remind the user
        values.put(Reminders.MINUTES, 30);
        values.put(Reminders.EVENT_ID, eventId);

        // Alert method
        values.put(Reminders.METHOD, 1);
        // Add reminder
        try {
            this.context.getContentResolver().insert(Reminders.CONTENT_URI, values);
        } catch(SecurityException e) {
            Logger.logException(e);
        }
    }

    public final void addEvent(int month, int dayOfMonth, String minSpend, String validity, String voucherCode) {
        try {
            long calendarId = getCalendarId();

            if (calendarId == 0) {
                return;
            }

            Logger.debug(TAG, "getBestCalendarId: done [" + calendarId + "]");

            // insertEvent returns 0 when permission is missing, the insert gives no URI or a
            // SecurityException occurs, and then no reminder is added.
            final long eventId = insertEvent(calendarId, month, dayOfMonth, minSpend, validity, voucherCode);

            if (eventId == 0) {
                return;
            }

            Logger.debug(TAG, "insertEventTo: done [" + eventId + "]");
            insertReminder(eventId);
            Logger.debug(TAG, "insertReminderFor: done [OK]");
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
