package com.dratelin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the campaign frequency rules: formatting and parsing the stored display dates,
 * and whether a day, a week or a month has gone by since one.
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    public static String format(SimpleDateFormat format, Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }

    /** The date written in text, or null when the text is missing or not in the format. */
    public static Date parse(SimpleDateFormat format, String text) {
        if (text == null) {
            return null;
        }
        try {
            synchronized (format) {
                return format.parse(text);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether the date falls on today's calendar day. */
    public static boolean isToday(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether seven days or more have gone by since the date. */
    public static boolean weekHasPassed(Date date) {
        return hasPassed(date, Calendar.DAY_OF_YEAR, 7);
    }

    /** Whether a calendar month or more has gone by since the date. */
    public static boolean monthHasPassed(Date date) {
        return hasPassed(date, Calendar.MONTH, 1);
    }

    private static boolean hasPassed(Date date, int field, int amount) {
        Calendar due = Calendar.getInstance();
        due.setTime(date);
        due.add(field, amount);
        return !due.getTime().after(new Date());
    }
}
