/*
 * Adds a calendar reminder for a store offer on a given 1-based month and day, at the current time
 * of day. The year is the current one unless that month has already passed this year. If the SDK
 * string is "1" to "4", it fills a calendar edit intent and starts it; otherwise it hands the
 * event to CalendarReminders.addEventInBackground. addReminderFromStrings parses its arguments
 * with Integer.parseInt, so non-numeric text throws NumberFormatException.
 */
package app.log;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.coupons.storage.CalendarReminders;

import java.util.Calendar;

public abstract class ReminderScheduler {
    public static void addReminder(Context context, int month, int day, String store, String offer) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Turns the month into Calendar's 0-based index; month 3 gives 2. Zero or a negative month
        // falls back to January.
        int monthIndex = month > 0 ? month - 1 : 0;
        // Used only by the intent branch as the day of month, so day 15 puts the event on the
        // 14th. The background branch passes the unadjusted day.
        int dayIndex = day - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Example: in August (index 7), month 3 (index 2) is past, so the reminder goes into next
        // year. The current month stays in this year even if the day has passed.
        if (calendar.get(Calendar.MONTH) > monthIndex) {
            year++;
        }
        if (Build.VERSION.SDK.equals("4") || Build.VERSION.SDK.equals("3") || Build.VERSION.SDK.equals("2") || Build.VERSION.SDK.equals("1")) {
            Calendar endDate = Calendar.getInstance();
            endDate.set(year, monthIndex, dayIndex, hour, minute);
            long startTime = endDate.getTimeInMillis();
            Intent calIntent = new Intent("android.intent.action.EDIT");
            calIntent.setType("vnd.android.cursor.item/event");
            calIntent.putExtra("title", store.concat(": ").concat(offer));
            calIntent.putExtra("eventLocation", store);
            calIntent.putExtra("description", store.concat(" reminder from Deal Keeper"));
            calIntent.putExtra("alarm_message", store.concat(" deal ends tomorrow."));
            calIntent.putExtra("beginTime", startTime);
            // getTimeInMillis is in milliseconds, so the event ends 300 ms after it begins.
            calIntent.putExtra("endTime", startTime + 300);
            context.startActivity(calIntent);
        } else {
            String title = store.concat(": ").concat(offer);
            String description = store.concat(" reminder from Deal Keeper");
            // Passes the 0-based monthIndex but the raw 1-based day.
            new CalendarReminders(context).addEventInBackground(monthIndex, day, title, description, store);
        }
    }

    public static void addReminderFromStrings(Context context, String month, String day, String store, String offer) {
        addReminder(context, Integer.parseInt(month), Integer.parseInt(day), store, offer);
    }
}
