/*
 * Formats chart values as dollar prices with two decimals, e.g. 3.456 becomes $3.46.
 */
package jalmelia.coupon.ui.evrorex

import com.github.mikephil.charting.formatter.ValueFormatter

class PriceFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return String.format("$%.2f", value)
    }
}
