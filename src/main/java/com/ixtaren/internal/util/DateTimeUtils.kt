package com.ixtaren.internal.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * Utilities for getting the time and date
 */
object DateTimeUtils {

    /**
     * Generate a Date in the specified format
     */
    @JvmStatic
    @JvmOverloads
    fun getNowStringInFormat(dateFormatString: String, locale: Locale = Locale.getDefault()): String {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe and
        // must not be shared.
        return SimpleDateFormat(dateFormatString, locale).format(Date())
    }

    /**
     * Formats the given date as it is, with no day subtracted, in SHORT date and SHORT time style
     * for the default locale.
     */
    @JvmStatic
    fun getYesterdayTimeString(date: Date): String {

        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date)
    }

    /**
     * @param now The current time used to compare against
     * @param initialEventTimestamp The timestamp to reference
     * @param attempts The total attempts
     * @param maxWait The cap on the wait time
     */
    @JvmStatic
    fun hasNowPassedExponentialBackoff(now: Long, initialEventTimestamp: Long, attempts: Int, maxWait: Long = Long.MAX_VALUE): Boolean {
        // calc exponential backoff:
        // (2^attempts - 1) min, where attempts starts at 0
        // 2^X - 1: 0 1 3 7 15 31 63 minutes
        val exponentialTimeout = TimeUnit.MINUTES.toMillis((2.0.pow(attempts.toDouble()) - 1).toLong())
        // Apply cap to wait time if it exists
        val cappedTimeout = min(maxWait, exponentialTimeout)
        // Have we waited the appropriate amount of time?
        return now - (initialEventTimestamp + cappedTimeout) > 0
    }

    /**
     * Convert a timestamp into its corresponding week hour
     * week is:           Sunday   Monday   Tuesday  ...  Saturday
     * week hour index:    0-23     24-47   48-71   ...  144-167
     *
     * Example:
     * Tuesday 12:xx PM has a week hour index of 60 since Tuesday is day of week #2 and 12:00 PM is hour 12 of the day,
     * thus 60 (0-indexed) hours after the beginning of Sunday
     *
     * @param timestamp (ms)
     * @return 0 to 167
     */
    @JvmStatic
    fun timestampToWeekHour(timestamp: Long): Int {
        // Calendar uses the default time zone, so the result follows device local time.
        // DAY_OF_WEEK is 1 for Sunday, hence the -1. Example: Tuesday (3) at 12:xx gives
        // (3-1)*24+12 = 60.
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
        }.let { calendar ->
            (calendar.get(Calendar.DAY_OF_WEEK) - 1) * 24 + calendar.get(Calendar.HOUR_OF_DAY)
        }
    }

    /**
     * Convert a timestamp into its corresponding day of year
     * Jan 1 is day 1, Dec 31 is 365 or 366
     *
     * @param timestamp (ms)
     * @return 1 to 365 or 366
     */
    @JvmStatic
    fun timestampToDayOfYear(timestamp: Long): Int {
        // The day is taken in the device's default time zone, so the same timestamp can give
        // different days on devices in different zones.
        return Calendar.getInstance().apply {
            timeInMillis = timestamp
        }.get(Calendar.DAY_OF_YEAR)
    }
}
