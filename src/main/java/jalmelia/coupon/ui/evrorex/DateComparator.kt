/*
 * Orders PriceEntry objects by date, with compareValues putting a null date first; other argument
 * types make the cast throw.
 */
package jalmelia.coupon.ui.evrorex

import app.pricing.PriceEntry

import java.util.Comparator

class DateComparator : Comparator<Any?> {
    override fun compare(entry1: Any?, entry2: Any?): Int = compareValues((entry1 as PriceEntry)
            .date, (entry2 as PriceEntry).date)
}
