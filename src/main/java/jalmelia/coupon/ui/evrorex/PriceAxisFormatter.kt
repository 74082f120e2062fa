/*
 * Formats chart values as dollars with two decimals, so 3.456 becomes $3.46.
 */
package jalmelia.coupon.ui.evrorex

import com.github.mikephil.charting.formatter.ValueFormatter

class PriceAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float) = "$%.2f".format(value)
}
