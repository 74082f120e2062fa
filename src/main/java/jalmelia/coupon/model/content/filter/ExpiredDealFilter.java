/*
 * Returns true for a deal whose end day lies before today, comparing both dates at midnight in the
 * default time zone; a deal with no end date always passes. It also records a breadcrumb when a
 * deal ends before it starts, but that check never changes the result.
 */
package jalmelia.coupon.model.content.filter;

import app.log.Logger;

import java.util.Calendar;
import java.util.Date;

import jalmelia.coupon.model.Deal;
import jalmelia.coupon.model.content.ContentFilter;

/**
 * Filters deals that have expired.
 *
 * Dates are compared without their time of day, so a deal that ends today is still valid.
 */
public class ExpiredDealFilter implements ContentFilter<Deal> {

    private static final String TAG = ExpiredDealFilter.class.getSimpleName();

    /**
     * Truncates a timestamp to midnight of its own day in the default time zone; for example,
     * 15:30 on some day becomes 00:00 of that same day.
     */
    private static Date getTimelessDate(final long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public boolean filter(final Deal coupon) {
        boolean filter = false;
        if (coupon.getEndsAt() != null) {
            final Date currentDate = getTimelessDate(System.currentTimeMillis());
            final Date endDate = getTimelessDate(coupon.getEndsAt().getTime());

            filter = currentDate.compareTo(endDate) > 0;
        }

        if (filter) {
            Logger.debug(TAG, "Filtering our coupon: " + coupon);
        }

        // Check for dates inconsistency
        if (coupon.getEndsAt() != null && coupon.getStartAt() != null &&
                coupon.getEndsAt().compareTo(coupon.getStartAt()) < 0) {

            // This is only a breadcrumb; it neither drops nor keeps the deal.
            Logger.recordBreadcrumb(TAG, "Dates inconsistency detected: start date" +
                    " is after end date in coupon: " + coupon);
        }
        return filter;
    }
}
