/*
 * Labels chart axis values by truncating them to an index into list, so 2.7 picks list[2].
 * Out-of-range indexes and null elements give an empty string.
 */
package jalmelia.coupon.ui.evrorex

import com.github.mikephil.charting.formatter.ValueFormatter

import com.github.mikephil.charting.components.AxisBase

class ListAxisLabelFormatter(private val list: List<*>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String =
            list.getOrNull(value.toInt()) as String? ?: ""
}
